package app.core;

import androidx.annotation.Nullable;

import java.util.Collections;

/**
 * Animation without keyframes whose value is produced by its result callback.
 */
public class ConstantAnimation<K, A> extends ValueEvaluator<K, A> {

    public final A constantValue;

    /**
     * With no final value, the callback receives null as both endpoints.
     */
    public ConstantAnimation(ResultCallback<A> result) {
        this(result, null);
    }

    public ConstantAnimation(ResultCallback<A> callback, @Nullable A finalValue) {
        // There are no keyframes, so every value comes from the result callback.
        super(Collections.emptyList());
        // The frame info is created but not kept.
        new FrameInfo<>();
        setResultCallback(callback);
        constantValue = finalValue;
    }

    @Override
    public A getValue(KeyframeValue<K> keyframe, float keyframeProgress) {
        return getCurrentValue();
    }

    @Override
    public float getEndProgress() {
        return 1f;
    }

    @Override
    public A getCurrentValue() {
        // The same constant is passed as both endpoints, and the current progress fills every
        // progress argument.
        return resultCallback.evaluate(0, 0, constantValue, constantValue, getProgress(), getProgress(), getProgress());
    }

    @Override
    public void clearCache() {
        // The cache is cleared only once a result callback is set.
        if (resultCallback != null) {
            super.clearCache();
        }
    }
}
