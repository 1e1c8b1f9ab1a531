/*
 * Sets a solid status bar colour on an activity's window.
 */
package app.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity.
 */
public class StatusBarTint {
    public static void apply(Activity activity, int color) {
        // Translucency is cleared and drawing of the system bar background is turned on first,
        // because setStatusBarColor has no effect without that flag.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
