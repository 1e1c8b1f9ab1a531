/*
 * A broadcast receiver whose onReceive has no body, so any intent it gets is ignored.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver com.sccdR1: no code sends it anything, so it does nothing with what it gets.
 */
public class SccdR1Base extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
