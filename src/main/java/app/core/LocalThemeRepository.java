/*
 * Holds the resource context and session host given at construction, in public fields.
 */
package app.core;

/**
 * Built by ThemeModuleProvider; nothing reads it yet.
 */
public class LocalThemeRepository {
    public ResourceContext context;
    public SessionHost sessionHost;

    public LocalThemeRepository(ResourceContext context, SessionHost sessionHost) {
        this.context = context;
        this.sessionHost = sessionHost;
    }
}
