// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service whose callbacks do nothing until a subclass overrides them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    /**
     * Called with each push message; the base does nothing with it.
     */
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    /**
     * Called when a new registration token is issued; the base does nothing with it.
     */
    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
