package app.core;

import com.facebook.internal.Eqcl;

/**
 * Logs the time spent in an activity as an app event.
 */
public final class TimeSpentLogger {
    public static final String TAG = "TimeSpentLogger";

    public static void log(String activityName, long timeSpentInSeconds) {
        Eqcl.a(LoggingBehavior.APP_EVENTS, TAG, "%d s spent in %s", timeSpentInSeconds, activityName);
    }
}
