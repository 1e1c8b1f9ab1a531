/*
 * Forwards the ad pages' onAdShown and onAdClosed to onAdDisplayed and onAdDismissed, each with
 * the scene's current ad type. Displaying flags the ad manager as showing and records the show in
 * the ad config, while dismissing clears that flag and calls reset. The load, failure, open and
 * channel callbacks do nothing for this kind of scene.
 */
package app.core;

/**
 * A scene whose ad is shown full screen. While it shows, the ad module reports an ad showing; a
 * show is counted against the scene's limits, and once closed the ad is dropped.
 */
public abstract class FullScreenAdPresenter extends AdPresenter {

    public FullScreenAdPresenter(ResourceContext context, StepType scene) {
        super(context, scene);
    }

    /**
     * Called by the ad pages when they show this scene's ad.
     */
    public void onAdShown() {
        onAdDisplayed(getAdType());
    }

    /**
     * Called by the ad pages when this scene's ad is closed.
     */
    public void onAdClosed() {
        onAdDismissed(getAdType());
    }

    @Override
    public NativeAdView createNativeAdView() {
        return new NativeAdView(context);
    }

    @Override
    public void onAdReady(AdType adType) {
        // Keeps the ready ad's type in the inherited field.
        this.adType = adType;
    }

    @Override
    public void onAdDisplayed(AdType adType) {
        getAdManager().setAdShowing(true);
        getAdConfig().recordShown();
    }

    @Override
    public void onAdDismissed(AdType adType) {
        getAdManager().setAdShowing(false);
        // The showing flag is cleared first, then the scene's state is reset for the next ad.
        reset();
    }

    @Override
    public void onAdLoaded(AdType adType) {
    }

    @Override
    public void onAdFailed(AdType adType, int errorCode) {
    }

    @Override
    public void onAdOpened(AdType adType) {
    }

    @Override
    public void onChannelLoadStarted(AdType adType) {
    }
}
