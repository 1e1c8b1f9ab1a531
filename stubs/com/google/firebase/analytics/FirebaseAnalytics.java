// Stand-in for Firebase Analytics: events and user properties are written to the Android log, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final String TAG = "FA";

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        // The context is ignored here, and one instance serves the whole process.
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * A null value removes the property.
     */
    public void setUserProperty(@NonNull String name, @Nullable String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /**
     * Logs the event with its parameters and the current user properties, while collection is
     * enabled.
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        // The event is only written to the log here, whereas Firebase Analytics would send it.
        Log.i(TAG, "Logging event: name=" + name + ", params=" + params
                + ", userProperties=" + userProperties);
    }
}
