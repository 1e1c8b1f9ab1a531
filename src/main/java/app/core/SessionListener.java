/*
 * Callback contract through which a session change is delivered as a SessionState.
 */
package app.core;

/**
 * Told when the session state changes.
 */
public interface SessionListener {
    void onSessionUpdate(SessionState state);
}
