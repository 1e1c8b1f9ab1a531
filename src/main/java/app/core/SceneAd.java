/*
 * Pairs a SceneInfo, held by BaseAd, with the scene's channels. Refresh hours come from that info,
 * and destroy tears down every channel in list order.
 */
package app.core;

import java.util.List;

/**
 * A scene's ad: its configuration and the channels of its waterfall, in the order they are tried.
 */
public class SceneAd extends BaseAd {
    public final List<ChannelInfo> channels;

    public SceneAd(SceneInfo info, List<ChannelInfo> channels) {
        super(info);
        this.channels = channels;
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }

    public float getRefreshHours() {
        return info.getRefreshHours();
    }

    /**
     * Drops the ads of all channels; when some fail, the others are still dropped and the first
     * failure is thrown.
     */
    public void destroy() throws AdLoadException {
        // Only the first failure is kept; later ones are dropped once their channel has been
        // tried.
        AdLoadException failure = null;
        for (ChannelInfo channel : channels) {
            try {
                channel.destroy();
            } catch (AdLoadException e) {
                if (failure == null) {
                    failure = e;
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
    }
}
