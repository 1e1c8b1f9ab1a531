/*
 * Carries a single flag saying whether the session is active.
 */
package app.core;

/**
 * A change of the app's session, as SessionListener receives it.
 */
public class SessionState {
    public boolean active;

    public SessionState(boolean active) {
        this.active = active;
    }
}
