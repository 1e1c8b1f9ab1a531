/*
 * Answers every broadcast the same way without reading the intent: it calls ServiceRegistry.start
 * with false.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's receiver (com.cp3ReceiverSub): each broadcast it gets (the device finished booting)
 * wakes the inner service through ServiceRegistry.
 */
public class ReceiverBase extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceRegistry.start(context, false);
    }
}
