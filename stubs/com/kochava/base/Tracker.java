// Stand-in for the Kochava Tracker SDK: keeps the configuration; with no attribution server, no attribution arrives.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

public final class Tracker {

    private static final String TAG = "KVA";

    private static Configuration configuration;

    private Tracker() {
    }

    /**
     * Starts the tracker with the given configuration. The attribution update listener is kept,
     * but is not called since no attribution result comes back here.
     */
    public static void configure(@NonNull Configuration configuration) {
        Tracker.configuration = configuration;
        Log.i(TAG, "Configured with app guid " + configuration.appGuid);
    }

    public static class Configuration {

        final Context context;
        String appGuid;
        AttributionUpdateListener attributionUpdateListener;

        public Configuration(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public Configuration setAppGuid(@NonNull String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        @NonNull
        public Configuration setAttributionUpdateListener(@NonNull AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }
    }
}
