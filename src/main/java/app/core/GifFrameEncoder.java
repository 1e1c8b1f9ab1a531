/*
 * Writes an animated GIF to a disk cache file by copying its original source bytes rather than
 * re-encoding frames. getEncodeStrategy reports SOURCE to match this.
 */
package app.core;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

public class GifFrameEncoder implements ResourceEncoder<GifDrawable> {

    @Override
    @NonNull
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Resource<GifDrawable> drawableResource, @NonNull File file, @NonNull Options options) {
        GifDrawable drawable = drawableResource.get();
        boolean success = false;
        try {
            // getBuffer holds the GIF's source data, and ByteBufferUtil.toFile writes it to the
            // file that Glide supplies.
            ByteBufferUtil.toFile(drawable.getBuffer(), file);
            success = true;
        } catch (IOException e) {
            // An IOException leaves success false, which tells the caller the file was not
            // written.
            Log.isLoggable("GifEncoder", Log.WARN);
        }
        return success;
    }
}
