/*
 * Extends the full-screen presenter so that each ad event first runs the base handling and then
 * posts the matching message id that was given at construction.
 */
package app.core;

/**
 * A full-screen scene that tells the screens, on the bus, when its ad is ready, when its whole
 * waterfall has failed and when its ad is closed.
 */
public abstract class InterstitialAdPresenter extends FullScreenAdPresenter {
    public final int readyMessage;
    public final int failMessage;
    public final int closeMessage;

    public InterstitialAdPresenter(ResourceContext context, StepType scene, int readyMessage, int failMessage, int closeMessage) {
        super(context, scene);
        this.readyMessage = readyMessage;
        this.failMessage = failMessage;
        this.closeMessage = closeMessage;
    }

    @Override
    public void onAdReady(AdType adType) {
        // The base handling runs first, so the screens hear of the ad only after the base
        // presenter has handled it.
        super.onAdReady(adType);
        sendSceneMessage(readyMessage);
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
        sendSceneMessage(failMessage);
    }

    @Override
    public void onAdDismissed(AdType adType) {
        super.onAdDismissed(adType);
        sendSceneMessage(closeMessage);
    }
}
