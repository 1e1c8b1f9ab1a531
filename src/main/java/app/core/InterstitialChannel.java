/*
 * Shows its ad through show() and holds one listener, which is replaced by each setListener call
 * and is null until the first one.
 */
package app.core;

/**
 * An interstitial channel: its ad is shown full screen by show().
 */
public abstract class InterstitialChannel extends ChannelInfo {
    public InterstitialListener listener;

    public InterstitialChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public abstract void show();
}
