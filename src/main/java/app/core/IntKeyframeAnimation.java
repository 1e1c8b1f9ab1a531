/*
 * Produces integer values for a Lottie keyframe animation. The base class picks the current
 * keyframe and its progress, and getValue delegates to interpolateValue. interpolateValue prefers
 * a value from an installed value callback and otherwise interpolates linearly between the
 * keyframe's start and end values.
 */
package app.core;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

public class IntKeyframeAnimation extends KeyframeAnimation<Integer> {
  public IntKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
    super(keyframes);
  }

  @Override
  public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
    return interpolateValue(keyframe, keyframeProgress);
  }

  /**
   * Both start and end values are required even when a callback will supply the result, because
   * the callback receives them as inputs.
   */
  public int interpolateValue(Keyframe<Integer> keyframe, float keyframeProgress) {
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    LottieValueCallback<Integer> valueCallback = this.valueCallback;
    if (valueCallback != null) {
      Integer value =
          valueCallback.getValueInternal(
              keyframe.startFrame,
              keyframe.endFrame,
              keyframe.startValue,
              keyframe.endValue,
              keyframeProgress,
              getLinearKeyframeProgress(),
              getProgress());
      // A null from the callback means it did not override the value, so the code falls through to
      // MathUtils.lerp on the keyframe's own values.
      if (value != null) {
        return value;
      }
    }
    return MathUtils.lerp(keyframe.getStartValueInt(), keyframe.getEndValueInt(), keyframeProgress);
  }

  /**
   * Returns the current value taking into account both the value callback and shaped keyframe
   * interpolation
   */
  public int getCurrentValue() {
    // The current keyframe with its own progress, shaped by its interpolator.
    return getValue();
  }
}
