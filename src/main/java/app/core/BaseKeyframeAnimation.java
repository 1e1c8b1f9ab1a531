/*
 * Subclasses supply getValue for a keyframe and an eased fraction. The base finds the keyframe
 * around progress, turns progress into a fraction of that keyframe and eases it with the
 * keyframe's interpolator. Listeners are called in the order added whenever clearCache runs.
 */
package app.core;

import androidx.annotation.Nullable;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A value animated over Lottie keyframes, with listeners told of each change and an optional
 * value callback that replaces the interpolated value. Lottie's own keyframe animation cannot be
 * extended outside its package, so the copied animations build on this one.
 */
public abstract class BaseKeyframeAnimation<K, A> {

    public interface UpdateListener {
        void onValuesChanged();
    }

    public final List<UpdateListener> listeners = new ArrayList<>();
    public final List<? extends Keyframe<K>> keyframes;
    /**
     * Overall progress, matched against each keyframe's start and end; it starts at 0.
     */
    public float progress = 0f;
    @Nullable
    public LottieValueCallback<A> valueCallback;

    public BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void addUpdateListener(UpdateListener listener) {
        listeners.add(listener);
    }

    public void setValueCallback(@Nullable LottieValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /**
     * Tells every listener that the value may have changed.
     */
    public void clearCache() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValuesChanged();
        }
    }

    /**
     * The keyframe that holds the current progress; past the last one, the last one.
     */
    public Keyframe<K> getCurrentKeyframe() {
        // Linear search from the first keyframe; a progress before the first keyframe also falls
        // through to the last one, and an empty list makes the final get throw.
        for (int i = 0; i < keyframes.size(); i++) {
            if (keyframes.get(i).containsProgress(progress)) {
                return keyframes.get(i);
            }
        }
        return keyframes.get(keyframes.size() - 1);
    }

    /**
     * How far the progress is through the current keyframe, before its interpolator.
     */
    public float getLinearKeyframeProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        // A static keyframe always yields 0, so no fraction is computed for it.
        if (keyframe.isStatic()) {
            return 0f;
        }
        // Example: a keyframe from 0.2 to 0.6 at progress 0.3 gives (0.3 - 0.2) / 0.4 = 0.25.
        return (progress - keyframe.getStartProgress()) / (keyframe.getEndProgress() - keyframe.getStartProgress());
    }

    public float getEndProgress() {
        // An empty list reports 1 as the end.
        return keyframes.isEmpty() ? 1f : keyframes.get(keyframes.size() - 1).getEndProgress();
    }

    public float getProgress() {
        return progress;
    }

    public A getValue() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        float linearProgress = getLinearKeyframeProgress();
        // Without an interpolator, the linear fraction is used as it is.
        float keyframeProgress = keyframe.interpolator == null ? linearProgress : keyframe.interpolator.getInterpolation(linearProgress);
        return getValue(keyframe, keyframeProgress);
    }

    public abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);
}
