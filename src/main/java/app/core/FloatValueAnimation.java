/*
 * Produces the float for a keyframe at a given progress. A registered value callback may override
 * the result; otherwise the start and end values are blended linearly.
 */
package app.core;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Animates a float between keyframe values; a value callback's answer wins when it gives one.
 */
public class FloatValueAnimation extends KeyframeAnimation<Float> {
    public FloatValueAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public Float getValue(Keyframe<Float> keyframe, float keyframeProgress) {
        // Both ends must be set, because both the callback and the blend below need them; a
        // missing end throws IllegalStateException.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (valueCallback != null) {
            // The callback receives the frame range, both values, the eased keyframe progress, the
            // linear keyframe progress and the overall progress.
            Float value = valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, keyframe.startValue,
                    keyframe.endValue, keyframeProgress, getLinearKeyframeProgress(), getProgress());
            // A null answer from the callback means no override, so the code falls through to
            // interpolation.
            if (value != null) {
                return value;
            }
        }
        // A linear blend: start 10 and end 20 at progress 0.25 give 12.5.
        return MathUtils.lerp(keyframe.getStartValueFloat(), keyframe.getEndValueFloat(), keyframeProgress);
    }

    public float getFloatValue() {
        return getValue();
    }
}
