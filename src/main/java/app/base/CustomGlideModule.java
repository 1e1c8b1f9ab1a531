/*
 * Sets app-wide Glide defaults: every request prefers RGB_565 decoding unless the request
 * overrides it. Glide also skips reading module declarations from the manifest.
 */
package app.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class CustomGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, so decoded bitmaps take less
        // memory.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 不启用清单解析
        return false;
    }
}
