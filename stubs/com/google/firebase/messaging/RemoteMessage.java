// Stand-in for Firebase Cloud Messaging's RemoteMessage: the extras the push service delivers, with its data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    /**
     * Takes the extras as the push service hands them to the messaging service: the sender's
     * key/value pairs beside the service's own "google."/"gcm." and delivery keys.
     */
    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns the sender's key/value pairs, leaving out the push service's own keys.
     */
    @NonNull
    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isReserved(key)) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.")
                || key.equals("from") || key.equals("message_type") || key.equals("collapse_key");
    }
}
