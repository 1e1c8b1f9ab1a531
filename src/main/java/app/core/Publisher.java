/*
 * Implementations decide how an event, whatever its payload type, reaches its handlers.
 */
package app.core;

/**
 * Sends an event to the handlers subscribed to its type.
 */
public interface Publisher {
    void publish(Event<?> event);
}
