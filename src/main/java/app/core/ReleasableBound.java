package app.core;

/**
 * What a Releasable may be bound to.
 */
public interface ReleasableBound {
}
