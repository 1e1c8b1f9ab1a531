/*
 * Writes session start and end lines to the Facebook SDK logger under the APP_EVENTS behaviour.
 * Neither method keeps state, so each call stands alone, and the end line is computed only from
 * the SessionInfo passed in.
 */
package app.core;

import android.content.Context;

import com.facebook.internal.Logger;

/**
 * Logs the start and end of app sessions as app events.
 */
public final class SessionLogger {
    public static final String TAG = "SessionLogger";

    public static void logSessionStart(String activityName, String sourceApplication, String appId, Context context) {
        Logger.log(LoggingBehavior.APP_EVENTS, TAG, "Session started in %s for app %s (source %s)", activityName, appId, sourceApplication);
    }

    public static void logSessionEnd(String activityName, SessionInfo sessionInfo, String appId) {
        // A missing info or a missing timestamp leaves no length to compute, so nothing is logged.
        if (sessionInfo == null || sessionInfo.sessionStartTime == null || sessionInfo.lastEventTime == null) {
            return;
        }
        // The timestamps are taken as milliseconds, and integer division truncates: two times
        // 61500 apart give 61 s.
        long lengthSeconds = (sessionInfo.lastEventTime - sessionInfo.sessionStartTime) / 1000;
        Logger.log(LoggingBehavior.APP_EVENTS, TAG, "Session %s ended in %s for app %s after %d s, %d interruptions",
                sessionInfo.sessionId, activityName, appId, lengthSeconds, sessionInfo.interruptionCount);
    }
}
