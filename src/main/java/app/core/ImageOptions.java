/*
 * Glide transition options whose defaults set a drawable cross-fade from a default
 * DrawableCrossFadeFactory.Builder: createDefault calls useDefaults, then applyBuilder, then
 * applyOptions. Each step returns this same instance, so calls can be chained.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public final class ImageOptions extends TransitionOptions<ImageOptions, Drawable>  {

    @NonNull
    public static ImageOptions createDefault() {
        return new ImageOptions().useDefaults();
    }

    @NonNull
    public ImageOptions applyBuilder(@NonNull DrawableCrossFadeFactory.Builder builder) {
        return applyOptions(builder.build());
    }
    @NonNull
    public ImageOptions applyOptions(@NonNull DrawableCrossFadeFactory options) {
        transition(options);
        return this;
    }
    @NonNull
    public ImageOptions useDefaults() {
        return applyBuilder(new DrawableCrossFadeFactory.Builder());
    }
}
