/*
 * A Glide Lifecycle that starts each listener at once when added and keeps no list, so stop or
 * destroy never reach it.
 */
package app.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

public class LifecycleAdapter implements Lifecycle {

    @Override
    public void addListener(@NonNull LifecycleListener lifecycleTarget) {
        lifecycleTarget.onStart();
    }

    @Override
    public void removeListener(@NonNull LifecycleListener lifecycleTarget) {
    }
}
