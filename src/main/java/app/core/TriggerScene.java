/*
 * Passes its context and scene straight to FullScreenAdPresenter and adds nothing else.
 */
package app.core;

/**
 * The full-screen ad of the trigger placement.
 */
public class TriggerScene extends FullScreenAdPresenter {

    public TriggerScene(ResourceContext context, StepType scene) {
        super(context, scene);
    }
}
