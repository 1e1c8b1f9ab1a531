package app.core;

/**
 * Hands out the instance registered for a type.
 */
public interface DependencyContainer {
    <T> T get(Class<T> type);
}
