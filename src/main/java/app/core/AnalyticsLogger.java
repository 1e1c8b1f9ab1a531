/*
 * Two static helpers for code that holds only a context. One writes the Firebase "referrer" user
 * property directly, and the other forwards an event to CP3DApp's logEvent through the application
 * context.
 */
package app.core;

import android.content.Context;

import com.CP3DApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static entry points to the app's analytics for code that holds only a context.
 */
public class AnalyticsLogger {

    /**
     * Records the install referrer as the "referrer" user property.
     */
    public static void setUserProperty(Context context, String value) {
        // FirebaseAnalytics.getInstance returns the app's shared instance, so any context works
        // here.
        FirebaseAnalytics.getInstance(context).setUserProperty("referrer", value);
    }

    /**
     * Logs the event through the app's event tracker.
     */
    public static void logEvent(Context context, String category, String action, String label) {
        ((CP3DApp) context.getApplicationContext()).logEvent(category, action, label);
    }
}
