/*
 * Adds nothing to CommonScene; it only passes the context and StepType on.
 */
package app.core;

/**
 * A second in-screen placement, shown as a CommonScene.
 */
public class SecondaryScene extends CommonScene {

    public SecondaryScene(ResourceContext context, StepType scene) {
        super(context, scene);
    }
}
