package app.core;

/**
 * Builds a new payload for each report of the battery module.
 */
public class PayloadFactory {

    public BatteryInfo createBatteryInfo() {
        return new BatteryInfo();
    }

    public ChargeInfo createChargeInfo() {
        return new ChargeInfo();
    }
}
