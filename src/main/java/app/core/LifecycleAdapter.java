package app.core;

import androidx.annotation.NonNull;

/**
 * Forwards start to the target's onStart; stop does nothing.
 */
public class LifecycleAdapter implements LifecycleListener {

    @Override
    public void start(@NonNull LifecycleTarget lifecycleTarget) {
        lifecycleTarget.onStart();
    }

    @Override
    public void stop(@NonNull LifecycleTarget lifecycleTarget) {
    }
}
