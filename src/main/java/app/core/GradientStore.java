package app.core;

/**
 * Kept in StoreHolder, which has no accessor for it.
 */
public class GradientStore {
}
