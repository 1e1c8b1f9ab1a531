package app.core;

/**
 * Where a timed value comes from.
 */
public interface ValueSource {
}
