/*
 * Writes one line under the app-events logging behavior with this tag, such as "42 s spent in
 * Main" for 42 seconds in an activity named Main.
 */
package app.core;

import com.facebook.internal.Logger;

/**
 * Logs the time spent in an activity as an app event.
 */
public final class TimeSpentLogger {
    public static final String TAG = "TimeSpentLogger";

    public static void log(String activityName, long timeSpentInSeconds) {
        Logger.log(LoggingBehavior.APP_EVENTS, TAG, "%d s spent in %s", timeSpentInSeconds, activityName);
    }
}
