package app.core;

import com.bumptech.glide.TransitionOptions;

/**
 * Glide's {@link TransitionOptions}: how a loaded resource is shown.
 */
public abstract class OptionsBuilder<CHILD extends OptionsBuilder<CHILD, TranscodeType>, TranscodeType>
        extends TransitionOptions<CHILD, TranscodeType> {
}
