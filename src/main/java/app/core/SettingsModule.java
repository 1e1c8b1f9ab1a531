/*
 * Keeps the ResourceContext it is built with, fixed for its lifetime.
 */
package app.core;

/**
 * A part of the module provider; it holds no state of its own yet.
 */
public class SettingsModule {
    public final ResourceContext context;

    public SettingsModule(ResourceContext context) {
        this.context = context;
    }
}
