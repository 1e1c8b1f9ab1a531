/*
 * Holds a weak reference to one attached activity, which every attach replaces, so a finished
 * activity can still be collected.
 */
package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the resumed activity that suggested events are watched in.
 */
public final class ActivityHelper {
    /**
     * Volatile, so a reader on another thread sees the newest reference. get() can return null at
     * any time.
     */
    public static volatile WeakReference<Activity> attachedActivity = new WeakReference<>(null);

    public static void attach(Activity activity) {
        attachedActivity = new WeakReference<>(activity);
    }
}
