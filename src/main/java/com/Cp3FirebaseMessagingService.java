/*
 * For each FCM message, starts the registered services through ServiceRegistry and logs an "fcm"
 * analytics event. The event label is the message's data map as text, or "data is null" when the
 * map is empty.
 */
package com;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core.AnalyticsLogger;
import app.core.ResourceContext;
import app.core.ServiceRegistry;

public class Cp3FirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        ServiceRegistry.start(ResourceContext.getInstance().getApplicationContext(), false);
        String data = "data is null";
        // Any exception from reading the data or logging is printed and swallowed, so message
        // handling always returns normally.
        try {
            if (message.getData().size() > 0)
                data = message.getData().toString();

            AnalyticsLogger.logEvent(ResourceContext.getInstance(), "fun", "fcm", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }
}
