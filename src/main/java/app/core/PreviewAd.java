/*
 * When the ad becomes ready, the base handling runs first and then R.id.ki is sent for the scene.
 * Listeners therefore hear of the ad only after the base handling has run.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * The full-screen ad shown around the theme preview. A ready ad sends R.id.ki, on which an open
 * preview screen shows it; other screens show it when they open and it is ready.
 */
public class PreviewAd extends FullScreenAdPresenter {

    public PreviewAd(ResourceContext context, StepType scene) {
        super(context, scene);
    }

    @Override
    public void onAdReady(AdType adType) {
        super.onAdReady(adType);
        sendSceneMessage(R.id.ki);
    }
}
