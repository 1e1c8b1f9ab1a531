/*
 * Links a scene to its ad channels: load checks canShow or canReload before starting the fetch,
 * readiness is just whether a channel has been set, and show picks its path from the channel's
 * type.
 */
package app.core;

/**
 * A scene whose ad comes from the waterfall of its channels; channel is the channel whose ad is
 * ready, and adType its kind.
 */
public abstract class BaseAdPresenter extends Scene {
    public ChannelInfo channel;
    public AdType adType = AdType.UNKNOWN;

    public BaseAdPresenter(AppContextHolder holder, StepType scene) {
        super(holder, scene);
    }

    public abstract boolean canShow();

    public abstract boolean canReload();

    public abstract boolean startLoad(SceneAd ad);

    public abstract SceneAd getAd();

    public abstract ScenePolicy getAdConfig();

    @Override
    public boolean load(boolean reload) {
        // A first load is checked by canShow and a reload by canReload; when the check refuses,
        // getAd is not called and false is returned.
        if (!(reload ? canReload() : canShow())) {
            return false;
        }
        return startLoad(getAd());
    }

    @Override
    public boolean isReady() {
        return channel != null;
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    /**
     * Interstitial and rewarded ads are shown by their network; a native ad on the page com.sccdA2,
     * and a ready-made view (banner, web page) on the page com.sccdA1.
     */
    @Override
    public void show() {
        // Copied to a local so that every type check and the call see one channel; the first
        // matching type wins, and a null channel or one of none of these types shows nothing.
        ChannelInfo current = channel;
        if (current instanceof InterstitialChannel) {
            ((InterstitialChannel) current).show();
        } else if (current instanceof RewardChannel) {
            ((RewardChannel) current).show();
        } else if (current instanceof AdProvider) {
            NativeAdActivity.launch(context, scene.getName());
        } else if (current instanceof AdViewSource) {
            AdInterstitialActivity.launch(context, scene.getName());
        }
    }
}
