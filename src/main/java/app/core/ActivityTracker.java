/*
 * Records the resumed activity only while enabled is set, and clears it when that same activity
 * pauses or is destroyed. disable clears it at once, so readers see null whenever tracking is off.
 */
package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Follows the activity in front while codeless event tracking is enabled.
 */
public final class ActivityTracker {
    public static volatile boolean enabled;
    public static volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
        currentActivity = new WeakReference<>(null);
    }

    public static void onResumed(Activity activity) {
        if (enabled) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    public static void onPaused(Activity activity) {
        // Compares by identity, so a pause of any other activity leaves the recorded one in place.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    public static void onDestroyed(Activity activity) {
        onPaused(activity);
    }
}
