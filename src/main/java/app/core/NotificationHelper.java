/*
 * Posts one notification announcing new themes. showNewlyNotify first registers its channel on
 * Android 8 and later, where a notification needs a channel. It then builds an auto-cancelling
 * notification whose tap launches the app's launcher activity.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;

/**
 * The notification that tells of newly added themes; tapping it opens the app.
 */
public class NotificationHelper {
    public static final String NEWLY_CHANNEL_ID = "newly";
    /**
     * Serves both as the notification id and as the PendingIntent request code. Posting again with
     * the same id replaces the earlier notification instead of adding a second one.
     */
    public static final int NEWLY_NOTIFY_ID = 1001;

    public static void showNewlyNotify(CP3DApp app) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every post, but the system keeps one channel per id, so repeated calls
            // do not add channels.
            NotificationChannel channel = new NotificationChannel(NEWLY_CHANNEL_ID,
                    app.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with this request code and updates
        // its extras instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(app, NEWLY_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(app, NEWLY_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification_channel)
                .setContentTitle(app.getString(R.string.notification_channel_title))
                .setContentText(app.getString(R.string.notification_channel_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NEWLY_NOTIFY_ID, notification);
    }
}
