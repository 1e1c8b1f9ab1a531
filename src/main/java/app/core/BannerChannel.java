/*
 * Adds a listener slot and a load that may throw AdLoadException; listener stays null until
 * setListener is called.
 */
package app.core;

/**
 * A banner channel: its ad is the network's banner view.
 */
public abstract class BannerChannel extends ChannelInfo implements AdViewSource {
    public BannerListener listener;

    public BannerChannel(StepType scene, String unitId) {
        super(scene, unitId);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public abstract void load() throws AdLoadException;
}
