/*
 * A singleton holding the in-call screen's state. Its CallState can only clear the app's current
 * call.
 */
package app.core;

import com.CP3DApp;

/**
 * Shared state of the call that the in-call screen shows.
 */
public class CallManager {

    public static final CallManager instance = new CallManager();

    public final CallState state = new CallState();

    public static CallManager getInstance() {
        return instance;
    }

    public CallState getState() {
        return state;
    }

    public static class CallState {

        /**
         * Forgets the current call once its screen is closed.
         */
        public void clear() {
            // With the app's call set to null, CallController's tone methods do nothing until a
            // new call is set.
            CP3DApp.getInstance().setCall(null);
        }
    }
}
