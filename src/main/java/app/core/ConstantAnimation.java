/*
 * Supplies an animation value without keyframes: every read asks the value callback, giving it
 * constantValue as both the start and end value. The callback is set in the constructor, so the
 * value methods rely on the constructor having run with a callback.
 */
package app.core;

import androidx.annotation.Nullable;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.Collections;

/**
 * Animation without keyframes whose value is produced by its result callback.
 */
public class ConstantAnimation<K, A> extends BaseKeyframeAnimation<K, A> {

    public final A constantValue;

    public ConstantAnimation(LottieValueCallback<A> result) {
        this(result, null);
    }

    public ConstantAnimation(LottieValueCallback<A> callback, @Nullable A finalValue) {
        super(Collections.emptyList());
        // The frame info is created but not kept.
        new LottieFrameInfo<>();
        setValueCallback(callback);
        constantValue = finalValue;
    }

    @Override
    public A getValue(Keyframe<K> keyframe, float keyframeProgress) {
        return getValue();
    }

    @Override
    public float getEndProgress() {
        // With no keyframes, a fixed end of 1 keeps the progress range at 0 to 1.
        return 1f;
    }

    @Override
    public A getValue() {
        // Frames are given as 0 and the current progress fills all three progress slots, so the
        // result varies only with what the callback does with progress.
        return valueCallback.getValueInternal(0, 0, constantValue, constantValue, getProgress(), getProgress(), getProgress());
    }

    @Override
    public void clearCache() {
        // Without a callback there is nothing cached to clear, so the base clearing is skipped.
        if (valueCallback != null) {
            super.clearCache();
        }
    }
}
