package app.base;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.AppModule;
import app.core.DecodeFormat;
import app.core.InitConfig;
import app.core.RequestConfig;

public class CustomGlideModule extends AppModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull InitConfig builder) {
        super.applyOptions(context, builder);
        // Runs after the parent's options, so this default request config is the last one set.
        builder.setDefaultRequestConfig(new RequestConfig().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 不启用清单解析
        return false;
    }
}
