/*
 * Adds no behavior to CommonScene; it only passes the context and step type through.
 */
package app.core;

/**
 * A feature switch of the ad configuration, built as a CommonScene.
 */
public class FunctionScene extends CommonScene {

    public FunctionScene(ResourceContext context, StepType scene) {
        super(context, scene);
    }
}
