/*
 * Presents a scene's full-screen ad with FullScreenAdPresenter's behaviour unchanged.
 */
package app.core;

/**
 * The full-screen ad shown outside the app's screens.
 */
public class OuterScene extends FullScreenAdPresenter {

    public OuterScene(ResourceContext context, StepType scene) {
        super(context, scene);
    }
}
