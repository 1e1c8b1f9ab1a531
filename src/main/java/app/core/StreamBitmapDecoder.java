/*
 * Decodes a bitmap from an InputStream through Glide's Downsampler. It wraps the source so read
 * errors are captured and buffered marks stay bounded. decode() builds a stream chain (buffered,
 * exception-catching, mark-enforcing) and passes a DecodeCallback. The Downsampler uses the
 * callback to fix the mark limit after reading bounds and to raise any stored read failure after
 * decoding. A finally block then releases the wrappers this call created.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;

public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {

    public final Downsampler downsampler;
    public final  ArrayPool arrayPool;

    public StreamBitmapDecoder(Downsampler downsampler,  ArrayPool arrayPool) {
        this.downsampler = downsampler;
        this.arrayPool = arrayPool;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height,
                                   @NonNull Options options) throws IOException {
        // Use to fix the mark limit to avoid allocating buffers that fit entire images.
        RecyclableBufferedInputStream bufferedStream;
        // True only when this call created the buffer. A caller-supplied
        // RecyclableBufferedInputStream is therefore not released here and stays usable by its
        // owner.
        final boolean ownsBufferedStream;
        if (source instanceof RecyclableBufferedInputStream) {
            bufferedStream = (RecyclableBufferedInputStream) source;
            ownsBufferedStream = false;
        } else {
            bufferedStream = new RecyclableBufferedInputStream(source, arrayPool);
            ownsBufferedStream = true;
        }

        // Use to retrieve exceptions thrown while reading.
        ExceptionCatchingInputStream exceptionStream = ExceptionCatchingInputStream.obtain(bufferedStream);
        // Outermost wrapper, so the Downsampler reads through mark enforcement, then exception
        // capture, then the buffer.
        MarkEnforcingInputStream invalidatingStream = new MarkEnforcingInputStream(exceptionStream);
        DecodeCallback callbacks = new  DecodeCallback(bufferedStream, exceptionStream);

        try {
            // The finally block runs whether the Downsampler returns a bitmap or throws.
            return downsampler.decode(invalidatingStream, width, height, options, callbacks);
        } finally {
            // The exception wrapper is always returned for reuse; the buffer goes back to the
            // array pool only if this call owns it.
            exceptionStream.release();
            if (ownsBufferedStream) {
                bufferedStream.release();
            }
        }
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        return downsampler.handles(source);
    }

    public static class DecodeCallback implements Downsampler.DecodeCallbacks {
        public final RecyclableBufferedInputStream stream;
        public final ExceptionCatchingInputStream exceptionStream;

        public DecodeCallback(RecyclableBufferedInputStream bufferedStream, ExceptionCatchingInputStream exceptionStream) {
            this.stream = bufferedStream;
            this.exceptionStream = exceptionStream;
        }

        @Override
        public void onObtainBounds() {
            // Called once bounds are read. Fixing the mark limit then stops the buffer from
            // growing to hold the whole image.
            stream.fixMarkLimit();
        }

        @Override
        public void onDecodeComplete(BitmapPool pool, Bitmap downsampled) {
            // The wrapper swallows read errors during decoding. Checking for one here keeps a
            // partly read image from being returned.
            IOException e = exceptionStream.getException();
            if (e != null) {
                if (downsampled != null) {
                    // The unusable bitmap goes back to the pool before the failure is raised.
                    pool.put(downsampled);
                }
                // Rethrows the stored read failure without declaring it.
                throw DecodeCallback.<RuntimeException>rethrowUnchecked(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
