/*
 * Decides whether to open the charging screen by comparing the charging state before and after
 * each battery broadcast.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.CP3DApp;
import com.sccdA41;

/**
 * The battery module's receiver of BATTERY_CHANGED. Each broadcast updates the module's charging state
 * provider; when it shows a power source plugged in after one was seen unplugged, and the
 * lock-screen switch is on, it opens the charging screen (com.sccdA41).
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CP3DApp app = CP3DApp.getInstance();
        // Throws ClassCastException if the module registered as data_module is not a
        // BatteryModule.
        ChargingStateProvider chargingState = ((BatteryModule) app.getModule("data_module")).getChargingStateProvider();
        // Read before update. Only a known, unplugged state counts, so the first broadcast, when
        // nothing is known yet, never opens the screen.
        boolean wasUnplugged = chargingState.isKnown() && !chargingState.isCharging();
        chargingState.update(intent);
        if (wasUnplugged && chargingState.isCharging() && app.getEventStore().isLockScreenOn()) {
            Intent screen = new Intent(app, sccdA41.class);
            // A receiver's context is not an activity, so NEW_TASK is required to start one from
            // the application.
            screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(screen);
        }
    }
}
