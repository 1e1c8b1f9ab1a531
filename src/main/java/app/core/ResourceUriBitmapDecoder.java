/*
 * Glide decoder for android.resource Uris. It first decodes a Drawable with
 * ResourceDrawableDecoder, then converts it with BitmapTransform.convert, using bitmapPool and the
 * requested width and height.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

/**
 * A {@link ResourceDecoder} that decodes {@link Bitmap}s from android.resource Uris.
 */
public class ResourceUriBitmapDecoder implements ResourceDecoder<Uri, Bitmap> {
    public final ResourceDrawableDecoder drawableDecoder;
    public final BitmapPool bitmapPool;

    public ResourceUriBitmapDecoder(ResourceDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
        this.drawableDecoder = drawableDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(
            @NonNull Uri source, int width, int height, @NonNull Options options) {

        Resource<Drawable> loaded = drawableDecoder.decode(source, width,
                height, options);
        // No drawable means no bitmap: null is returned without calling the converter.
        if (loaded == null) {
            return null;
        }
        Drawable drawable = loaded.get();
        return BitmapTransform.convert(bitmapPool, drawable, width, height);
    }

    @Override
    public boolean handles(@NonNull Uri resourceId, @NonNull Options options) {
        return "android.resource".equals(resourceId.getScheme());
    }
}
