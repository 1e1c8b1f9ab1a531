/*
 * Adds no behavior to FullScreenAdPresenter; it only passes the context and step type on.
 */
package app.core;

/**
 * The full-screen ad shown around importing a local theme.
 */
public class ImportScene extends FullScreenAdPresenter {

    public ImportScene(ResourceContext context, StepType scene) {
        super(context, scene);
    }
}
