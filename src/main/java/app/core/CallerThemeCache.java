package app.core;

/**
 * Built by ThemeModuleProvider; nothing reads it yet.
 */
public class CallerThemeCache {
}
