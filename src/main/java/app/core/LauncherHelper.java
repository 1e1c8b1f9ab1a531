/*
 * Cancels one notification by id through the system notification manager.
 */
package app.core;

import android.app.NotificationManager;
import android.content.Context;

import color.phone.theme.videotone.hd3d.R;

/**
 * Clears what the app shows outside its screens.
 */
public class LauncherHelper {

    /**
     * Cancels the caller notification (id R.id.lk, the one the call screen cancels on hang-up).
     */
    public static void clear(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The manager can be null, and then nothing is cancelled; cancelling an id that is not
        // showing also does nothing.
        if (manager != null) {
            manager.cancel(R.id.lk);
        }
    }
}
