// Stand-in for Firebase Cloud Messaging (the renamed messaging service base, on the FirebaseMessagingService stand-in):
// MessagingServiceHandler hands it each message that reaches the service's Looper.
package app.core;

import android.os.Message;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public abstract class MessagingService extends FirebaseMessagingService {

    /**
     * Hands the message's data, the push extras, to the service as a RemoteMessage.
     */
    public static void dispatchMessage(MessagingService service, Message msg) {
        service.onMessageReceived(new RemoteMessage(msg.getData()));
    }
}
