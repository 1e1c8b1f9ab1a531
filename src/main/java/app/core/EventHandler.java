/*
 * A callback given an Event whose payload type matches its own type parameter.
 */
package app.core;

/**
 * Handles the events of the type it is subscribed to.
 */
public interface EventHandler<T> {
    void handle(Event<T> event);
}
