/*
 * Keeps the ResourceContext it was built with in a final field and does nothing else.
 */
package app.core;

/**
 * A part of the module provider; it holds no state of its own yet.
 */
public class DownloadModule {
    public final ResourceContext context;

    public DownloadModule(ResourceContext context) {
        this.context = context;
    }
}
