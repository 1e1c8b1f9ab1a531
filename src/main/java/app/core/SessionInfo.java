/*
 * Tracks one session in memory, and can save it to, load it from, or wipe it from a private
 * preferences file. persist writes all four values only when both times are set and a context
 * exists. loadPersisted needs the start time, last event time and id to be present, and reads the
 * interruption count with a default of 0. Every preferences step goes through getPreferences, so
 * each one does nothing or returns null before the app context exists.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One app session: when it started, when its last event was, how often it was interrupted, and its
 * id. It can be saved to the app's preferences and read back after the app was in the background.
 */
public class SessionInfo {
    public static final String PREFS_NAME = "app.core.SessionInfo";
    public static final String KEY_START_TIME = "sessionStartTime";
    public static final String KEY_LAST_EVENT_TIME = "lastEventTime";
    public static final String KEY_INTERRUPTIONS = "interruptionCount";
    public static final String KEY_SESSION_ID = "sessionId";

    /**
     * Boxed, so it may be null; persist then saves nothing.
     */
    public final Long sessionStartTime;
    public Long lastEventTime;
    /**
     * Starts at 0 and only grows through markInterrupted.
     */
    public int interruptionCount;
    public final UUID sessionId;

    public SessionInfo(Long sessionStartTime, Long lastEventTime) {
        // A random UUID is made here, so every new session has its own id; a loaded session keeps
        // its saved one.
        this(sessionStartTime, lastEventTime, UUID.randomUUID());
    }

    public SessionInfo(Long sessionStartTime, Long lastEventTime, UUID sessionId) {
        this.sessionStartTime = sessionStartTime;
        this.lastEventTime = lastEventTime;
        this.sessionId = sessionId;
    }

    public Long getLastEventTime() {
        return lastEventTime;
    }

    public void setLastEventTime(Long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public void markInterrupted() {
        interruptionCount++;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    /**
     * Null while the app has no context yet.
     */
    public static SharedPreferences getPreferences() {
        Context context = AppContextHolder.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void persist() {
        SharedPreferences prefs = getPreferences();
        if (prefs == null || sessionStartTime == null || lastEventTime == null) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit()
                .putLong(KEY_START_TIME, sessionStartTime)
                .putLong(KEY_LAST_EVENT_TIME, lastEventTime)
                .putInt(KEY_INTERRUPTIONS, interruptionCount)
                .putString(KEY_SESSION_ID, sessionId.toString())
                .apply();
    }

    public static void clearPersisted() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // Removes every key in the file, not only the four named above.
            prefs.edit().clear().apply();
        }
    }

    /**
     * The saved session, or null when none was saved.
     */
    public static SessionInfo loadPersisted() {
        SharedPreferences prefs = getPreferences();
        if (prefs == null || !prefs.contains(KEY_START_TIME) || !prefs.contains(KEY_LAST_EVENT_TIME)
                || !prefs.contains(KEY_SESSION_ID)) {
            return null;
        }
        // The defaults are never used, since all three keys were checked just above.
        SessionInfo sessionInfo = new SessionInfo(prefs.getLong(KEY_START_TIME, 0), prefs.getLong(KEY_LAST_EVENT_TIME, 0),
                UUID.fromString(prefs.getString(KEY_SESSION_ID, null)));
        sessionInfo.interruptionCount = prefs.getInt(KEY_INTERRUPTIONS, 0);
        return sessionInfo;
    }
}
