/*
 * Each track call replaces one static weak reference with the activity's root view. The reference
 * holds null before the first call and does not keep views alive.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the view tree of the resumed activity, the views whose metadata app events may read.
 */
public final class ViewTracker {
    public static volatile WeakReference<View> trackedRoot = new WeakReference<>(null);

    public static void track(Activity activity) {
        trackedRoot = new WeakReference<>(activity.getWindow().getDecorView().getRootView());
    }
}
