/*
 * Keeps the resource context and load callback it was constructed with in two public fields, and
 * has no behavior of its own.
 */
package app.core;

/**
 * Built by ThemeModuleProvider; nothing reads it yet.
 */
public class ThemeUpdater {
    public ResourceContext context;
    public LoadCallback callback;

    public ThemeUpdater(ResourceContext context, LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
