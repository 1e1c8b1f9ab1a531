package app.core;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * Glide's {@link GifDecoder}; {@link FrameBufferProvider} is its BitmapProvider.
 */
public interface FrameDecoder extends GifDecoder {

    interface FrameBufferProvider extends GifDecoder.BitmapProvider {
    }
}
