/*
 * A Glide transformation that redraws the image through a SRC_ATOP colour filter into a pooled
 * bitmap. equals, hashCode and updateDiskCacheKey depend only on the colour, so Glide treats two
 * instances with the same colour as the same transformation in its memory and disk caches.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Tints the bitmap with one colour over its own shape (PorterDuff SRC_ATOP): an opaque colour
 * fills every opaque pixel, a translucent one shades them.
 */
public class PlaceholderColor extends BitmapTransformation implements ImageTransform {
    public static final String ID = "app.core.PlaceholderColor";
    public final int color;

    public PlaceholderColor(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result takes the source's own dimensions, so outWidth and outHeight never resize the
        // image.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // Detaching the canvas drops its reference to the bitmap before the result is returned.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlaceholderColor && ((PlaceholderColor) o).color == color;
    }

    @Override
    public int hashCode() {
        // For colour 16 the hash is ID.hashCode() + 160; large colours overflow and wrap around,
        // which hashing tolerates.
        return ID.hashCode() + color * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The colour is written after the id as four big-endian bytes, so 0xFF000000 adds FF 00 00
        // 00 and each colour gets its own disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array());
    }
}
