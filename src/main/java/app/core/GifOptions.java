package app.core;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

/**
 * Options for decoding GIFs.
 */
public final class GifOptions {

    /**
     * The format used to decode the GIF.
     */
    public static final Option<DecodeFormat> DECODE_FORMAT =
            Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
                    DecodeFormat.DEFAULT);

    /**
     * This option allows to disable gif playing.
     */
    public static final Option<Boolean> DISABLE_ANIMATION = Option
            .memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
