/*
 * A Glide bitmap transformation. transform draws the input into a pooled bitmap reduced by
 * sampling, then runs blurRows four times across two buffers. equals, hashCode and
 * updateDiskCacheKey all depend on radius and sampling. Glide therefore keeps separate cached
 * results for each pair.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Blurs the bitmap: it is first scaled down by sampling, then each channel is averaged over a
 * (2 * radius + 1) box, twice across and twice down, which comes close to a Gaussian blur. The
 * result stays at the reduced size; the view scales it up.
 */
public class BlurTransform extends BitmapTransformation implements ImageTransform {
    public static final String ID = "app.core.BlurTransform";
    public final int radius;
    public final int sampling;

    public BlurTransform(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Sizes are floored by integer division but kept at least 1, and sampling must be at least
        // 1. For example, a 1000x750 input with sampling 4 gives 250x187.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Scaling the canvas by the reduced size over the original draws the whole input into the
        // small bitmap. The filter flag smooths the down-sampling.
        canvas.scale((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(null);

        int[] pixels = new int[width * height];
        // A second buffer is needed because blurRows writes its output transposed and must not
        // overwrite a row it is still reading.
        int[] turned = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            // The first call leaves the picture transposed in turned. The second, with width and
            // height swapped, blurs the original columns and writes the picture upright back into
            // pixels.
            blurRows(pixels, turned, width, height, radius);
            blurRows(turned, pixels, height, width, radius);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Box-blurs each row of in and writes it as a column of out, so a second call with width and
     * height swapped blurs the other way and turns the picture back.
     */
    public static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        // The sum is always divided by the full window, even at the edges, because out-of-range
        // positions are clamped to the edge pixel and counted again. With radius 2 and width 5, x
        // = 0 averages pixels 0, 0, 0, 1 and 2.
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Writing to x * height + y puts row y into column y of out.
                out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // A sliding window: after x is written, the pixel entering at x + radius + 1 is
                // added and the one leaving at x - radius is removed, both clamped. Each step
                // therefore costs the same whatever the radius.
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int remove = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransform && ((BlurTransform) o).radius == radius
                && ((BlurTransform) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Transforms that are equal share radius and sampling, so they get the same hash, as
        // equals requires.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes, the two ints in big-endian order, follow the id, so the disk key changes
        // with either parameter.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(sampling).array());
    }
}
