/*
 * Subclasses supply both strings; this type holds no state and provides no defaults.
 */
package app.core;

/**
 * A library's name and version.
 */
public abstract class VersionInfo {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
