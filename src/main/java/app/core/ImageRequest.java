/*
 * Overrides the chaining methods it uses so that they return ImageRequest, which lets calls like
 * transform(...).noCache() keep this type. The casts rely on these options returning the same
 * builder they were called on. The constructor takes over the options of the builder passed in.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

/**
 * Glide's {@link RequestBuilder} whose chained calls keep this type.
 */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    public ImageRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @NonNull
    @Override
    public ImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    @SafeVarargs
    @SuppressWarnings("varargs")
    public final ImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Several transformations are applied in the order given.
        return (ImageRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * Neither the memory cache nor the disk cache is read or written.
     */
    @NonNull
    public ImageRequest<TranscodeType> noCache() {
        // With both caches skipped, every load reads and decodes the source again.
        return (ImageRequest<TranscodeType>) diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }
}
