/*
 * Compares the current thread's looper with the main one; a thread with no looper also differs, so
 * it is logged too.
 */
package app.core;

import android.os.Looper;
import android.util.Log;

/**
 * Checks that activity lifecycle events arrive on the main thread, and logs when one does not.
 */
public final class MainThreadChecker {
    public static final String TAG = "SessionManager";

    public static void onActivityEvent() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e(TAG, "Activity lifecycle event handled off the main thread");
        }
    }
}
