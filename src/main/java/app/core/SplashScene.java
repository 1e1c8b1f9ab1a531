/*
 * Binds the splash step to an interstitial presenter with three message ids. It adds two
 * behaviours: showing as soon as the ad is ready, and flagging the ad manager while the ad is on
 * screen.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * The splash ad. Ready sends R.id.kc, a failed waterfall R.id.kb and a close R.id.ka, which the
 * splash screen waits for. A ready ad is shown once the splash screen has handled R.id.kc and
 * opened the home screen, so it shows over the home screen. The splash screen counts the show.
 */
public class SplashScene extends InterstitialAdPresenter {

    public SplashScene(ResourceContext context, StepType scene) {
        super(context, scene, R.id.kc, R.id.kb, R.id.ka);
    }

    @Override
    public void onAdReady(AdType adType) {
        // The parent call runs first, so its ready handling happens before the show runnable is
        // queued.
        super.onAdReady(adType);
        // Posted behind R.id.kc on the same main-thread queue.
        context.handler.post(this::show);
    }

    @Override
    public void onAdDisplayed(AdType adType) {
        // Replaces the parent's displayed handling rather than adding to it.
        getAdManager().setAdShowing(true);
    }
}
