/*
 * A Glide bitmap transformation. It draws the source through a clamped shader into a rounded
 * rectangle on a pooled ARGB_8888 bitmap of the source's own size. equals, hashCode and
 * updateDiskCacheKey all depend on radius and margin, so Glide caches and reuses results per pair
 * of values.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the bitmap's corners by radius pixels, drawing it inset by margin pixels on each side;
 * what lies outside stays transparent.
 */
public class RoundedCorners extends BitmapTransformation implements ImageTransform {
    public static final String ID = "app.core.RoundedCorners";
    public final int radius;
    public final int margin;

    public RoundedCorners(int radius) {
        this(radius, 0);
    }

    public RoundedCorners(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The source's size is used, not outWidth and outHeight, so the output keeps the input's
        // dimensions.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source pixel for pixel onto the canvas; the rectangle only chooses
        // which pixels get painted.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Detaches the bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        RoundedCorners other = (RoundedCorners) o;
        return radius == other.radius && margin == other.margin;
    }

    @Override
    public int hashCode() {
        // For radius 16 and margin 4, this adds 16040 to the id's hash.
        return ID.hashCode() + radius * 1000 + margin * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + ID).getBytes(CHARSET));
        // Eight bytes: radius and then margin, four bytes each.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(margin).array());
    }
}
