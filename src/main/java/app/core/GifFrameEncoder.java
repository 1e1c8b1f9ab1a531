package app.core;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public class GifFrameEncoder implements ResourceEncoder<GifDrawable> {

    @Override
    @NonNull
    public CacheStrategy getEncodeStrategy(@NonNull DecodeOptions options) {
        // SOURCE: the original GIF bytes are written rather than decoded frames.
        return CacheStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Resource<GifDrawable> drawableResource, @NonNull File file, @NonNull DecodeOptions options) {
        GifDrawable drawable = drawableResource.get();
        boolean success = false;
        try {
            // The drawable's buffer is written as is; an IOException is swallowed and reported
            // only through the false return.
            ByteBufferUtil.toFile(drawable.getBuffer(), file);
            success = true;
        } catch (IOException e) {
            Log.isLoggable("GifEncoder", Log.WARN);
        }
        return success;
    }
}
