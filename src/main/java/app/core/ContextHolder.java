/*
 * Stores the application object it is given in a public field.
 */
package app.core;

/**
 * A part of the app that keeps the application object it was made with.
 */
public class ContextHolder<T> {
    public T app;

    public ContextHolder(T app) {
        this.app = app;
    }
}
