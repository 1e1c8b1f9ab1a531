/*
 * An immutable value pairing a charging flag with a charge fraction.
 */
package app.core;

/**
 * The battery's charging state and charge fraction (0..1) that NetworkStatus.getBatteryStatus
 * reads from the sticky BATTERY_CHANGED broadcast; UNKNOWN when there is none.
 */
public final class BatteryState {
    /**
     * The unknown state reads as not charging at a full charge of 1, so a caller that ignores it
     * sees a full, unplugged battery.
     */
    public static final BatteryState UNKNOWN = new BatteryState(false, 1f);

    public final boolean charging;
    public final float percent;

    public BatteryState(boolean charging, float percent) {
        this.charging = charging;
        this.percent = percent;
    }
}
