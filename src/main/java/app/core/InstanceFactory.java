/*
 * Builds one component, drawing what it needs from the given container.
 */
package app.core;

/**
 * Makes a component's instance from the dependencies a container hands it.
 */
public interface InstanceFactory {
    Object create(DependencyContainer container);
}
