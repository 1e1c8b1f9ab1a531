/*
 * Holds the plug state from the latest BATTERY_CHANGED intent passed to update. Callers check
 * isKnown before trusting isCharging.
 */
package app.core;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * The battery's state as the last BATTERY_CHANGED broadcast gave it: whether a power source is
 * plugged in. Until the first broadcast the state is unknown.
 */
public class ChargingStateProvider {
    public boolean known;
    public boolean charging;

    public void update(Intent intent) {
        known = true;
        // Any nonzero plug type counts as charging. An intent without the extra reads as not
        // charging but still marks the state known.
        charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public boolean isKnown() {
        return known;
    }

    public boolean isCharging() {
        return charging;
    }
}
