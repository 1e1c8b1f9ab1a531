/*
 * Extends AdPresenter so that each step of a load becomes a message about the scene. load reports
 * a refusal, onAdReady reports a ready ad and onLoadFailed reports the end of the waterfall, while
 * the other ad callbacks do nothing.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * A scene whose ad (native or banner) is shown in a container of a screen. A refused load sends
 * R.id.jz, a ready ad R.id.k1 and a failed waterfall R.id.jy; a click on the ad is sent by its
 * channel as R.id.k0.
 */
public class CommonScene extends AdPresenter {

    public CommonScene(ResourceContext context, StepType scene) {
        super(context, scene);
    }

    @Override
    public boolean load(boolean reload) {
        // False when the base presenter refuses to start a load.
        boolean started = super.load(reload);
        if (!started) {
            sendSceneMessage(R.id.jz);
        }
        return started;
    }

    @Override
    public NativeAdView createNativeAdView() {
        return new NativeAdView(context);
    }

    @Override
    public FbNativeAdView createFbNativeAdView() {
        return new FbNativeAdView(context);
    }

    @Override
    public void onAdReady(AdType adType) {
        // Stored before the message goes out, so a receiver of R.id.k1 sees the ready ad's type.
        this.adType = adType;
        sendSceneMessage(R.id.k1);
    }

    @Override
    public void onLoadFailed() {
        // The base failure handling runs before R.id.jy is sent.
        super.onLoadFailed();
        sendSceneMessage(R.id.jy);
    }

    @Override
    public void onAdDisplayed(AdType adType) {
        // Each display is counted in the scene's ad config.
        getAdConfig().recordShown();
    }

    @Override
    public void onAdLoaded(AdType adType) {
    }

    @Override
    public void onAdDismissed(AdType adType) {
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
