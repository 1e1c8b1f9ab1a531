/*
 * Base for native ad channels. It holds the single NativeListener that receives its reports, and
 * returns its unit id as the ad unit.
 */
package app.core;

/**
 * A native ad channel: its ad is shown in a NativeAdView.
 */
public abstract class NativeChannel extends AdProvider {
    public NativeListener listener;

    public NativeChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    @Override
    public String getAdUnitId() {
        return unitId;
    }
}
