/*
 * Converts a Drawable into a Glide bitmap resource by one of three paths. A BitmapDrawable's own
 * bitmap is wrapped as it is, and an animated drawable is refused. Any other drawable is drawn
 * into a pooled ARGB_8888 bitmap at the requested size, or at its intrinsic size for
 * SIZE_ORIGINAL.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/**
 * Turns a Drawable into a Bitmap resource (Glide's own converter is package-private).
 */
public final class BitmapTransform {

    /**
     * A BitmapDrawable's own bitmap is handed out but never goes back to a pool.
     */
    public static final BitmapPool NO_RECYCLE_POOL =
            new com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter() {
                @Override
                public void put(Bitmap bitmap) {
                    // The drawable still owns this bitmap.
                }
            };

    private BitmapTransform() {
    }

    /**
     * Null for an animated drawable or one without a size to draw at.
     */
    @Nullable
    public static Resource<Bitmap> convert(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            // Wrapped with NO_RECYCLE_POOL, so releasing the resource never puts the drawable's
            // bitmap into the shared pool.
            return BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), NO_RECYCLE_POOL);
        }
        // Only a single frame could be drawn, so animated drawables get null.
        if (drawable instanceof Animatable) {
            return null;
        }
        // A drawable without an intrinsic size reports -1 here, which the check below turns into
        // null.
        int targetWidth = width == Target.SIZE_ORIGINAL ? drawable.getIntrinsicWidth() : width;
        int targetHeight = height == Target.SIZE_ORIGINAL ? drawable.getIntrinsicHeight() : height;
        if (targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }
        Bitmap bitmap = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, targetWidth, targetHeight);
        drawable.draw(canvas);
        // Detaches the canvas, so only the returned resource refers to the bitmap.
        canvas.setBitmap(null);
        // This bitmap came from bitmapPool, so it goes back there when the resource is recycled.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }
}
