// Stand-in for the Facebook SDK (com.facebook.internal fetched app settings, not served): the
// settings fetched for one application id.
package com.facebook.internal;

public class FetchedAppSettings {
    public final int sessionTimeoutInSeconds;

    public FetchedAppSettings(int sessionTimeoutInSeconds) {
        this.sessionTimeoutInSeconds = sessionTimeoutInSeconds;
    }

    /**
     * How long, in seconds, the app may stay in the background before its session ends.
     */
    public int getSessionTimeoutInSeconds() {
        return sessionTimeoutInSeconds;
    }
}
