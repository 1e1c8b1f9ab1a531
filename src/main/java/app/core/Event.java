/*
 * Pairs a class token with a payload of that type in final fields; the payload may be null.
 */
package app.core;

/**
 * An event: its type and what it carries.
 */
public class Event<T> {
    public final Class<T> type;
    public final T payload;

    public Event(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public Class<T> getType() {
        return type;
    }
}
