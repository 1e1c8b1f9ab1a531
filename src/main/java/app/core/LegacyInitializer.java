package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public interface LegacyInitializer {

    /**
     * Both arguments must be non-null. The whole interface is deprecated.
     */
    void initialize(@NonNull Context context, @NonNull InitConfig signatureProvider);
}
