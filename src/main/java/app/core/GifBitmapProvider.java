/*
 * Supplies and takes back the bitmaps and the int and byte arrays that a GIF decoder works with.
 * Bitmaps always come from and return to the bitmap pool. Arrays come from the array pool when one
 * was given; otherwise they are newly allocated on obtain and discarded on release, so the decoder
 * runs with or without array pooling.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Backs GifDecoder buffers with the bitmap pool and, when one is given, an array pool.
 */
public final class GifBitmapProvider implements GifDecoder.BitmapProvider  {

    public final BitmapPool bitmapPool;
    @Nullable
    public final ArrayPool arrayPool;

    public GifBitmapProvider(BitmapPool bitmapPool, @Nullable ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @NonNull
    @Override
    public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
        // getDirty hands back a pooled bitmap without erasing its old pixels, or a new one when
        // none fits.
        return bitmapPool.getDirty(width, height, config);
    }

    @Override
    public void release(@NonNull Bitmap bitmap) {
            // Bitmaps always go back to the bitmap pool.
            bitmapPool.put(bitmap);
    }

    @Override
    public void release(@NonNull byte[] bytes) {
        // Without an array pool, released arrays are simply dropped.
        if(arrayPool == null) {
            return;
        }
        arrayPool.put(bytes);
    }

    @Override
    public void release(@NonNull int[] ints) {
        if(arrayPool == null) {
            return;
        }
        arrayPool.put(ints);
    }

    @NonNull
    @Override
    public int[] obtainIntArray(int length) {
        // Without an array pool, each request allocates a new array of exactly the requested
        // length.
        if(arrayPool == null) {
            return new int[length];
        }
        // The pool may return an array longer than length, so callers must not rely on the array's
        // length field.
        return arrayPool.get(length, int[].class);
    }

    @NonNull
    @Override
    public byte[] obtainByteArray(int length) {
        if(arrayPool == null) {
            return new byte[length];
        }
        // Same rule as for int arrays: pooled when a pool exists, otherwise a fresh array of
        // exactly length bytes.
        return arrayPool.get(length, byte[].class);
    }
}
