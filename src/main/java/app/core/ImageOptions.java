package app.core;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Fluent options for Drawable loads; the apply methods return this same instance for chaining.
 */
public final class ImageOptions extends OptionsBuilder<ImageOptions, Drawable>  {

    @NonNull
    public static ImageOptions createDefault() {
        // Each call builds a fresh instance, so callers never share option state.
        return new ImageOptions().useDefaults();
    }

    @NonNull
    public ImageOptions applyBuilder(@NonNull RequestOptions.Builder builder) {
        return applyOptions(builder.build());
    }
    @NonNull
    public ImageOptions applyOptions(@NonNull RequestOptions options) {
        applyOptions(options);
        return this;
    }
    @NonNull
    public ImageOptions useDefaults() {
        return applyBuilder(new RequestOptions.Builder());
    }
}
