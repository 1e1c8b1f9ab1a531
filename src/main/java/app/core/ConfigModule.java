/*
 * An empty class: it has no fields, and its constructor does nothing.
 */
package app.core;

/**
 * A part of the module provider; it holds no state of its own yet.
 */
public class ConfigModule {
    public ConfigModule() {
    }
}
