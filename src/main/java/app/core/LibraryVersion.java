/*
 * Immutable value holding a library name and a version string, neither of which may be null.
 * equals compares against any VersionInfo through its getters, so an instance can equal another
 * VersionInfo implementation with the same two strings. hashCode mixes the hashes of both fields.
 */
package app.core;

import javax.annotation.Nonnull;

public final class LibraryVersion extends VersionInfo {
    public final String libraryName;
    public final String version;

    /**
     * libraryName is checked first, so when both arguments are null the exception message names
     * libraryName.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName != null) {
            this.libraryName = libraryName;
            if (version != null) {
                this.version = version;
                return;
            }
            throw new NullPointerException("Null version");
        }
        throw new NullPointerException("Null libraryName");
    }

    @Override
    @Nonnull
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any VersionInfo counts as comparable here, not only LibraryVersion.
        if (!(o instanceof VersionInfo)) {
            return false;
        }
        VersionInfo that = (VersionInfo) o;
        if (this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes both field hashes with the constant 1000003, so two objects holding the same pair
        // of strings always get the same value, as equals requires.
        return (((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode());
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
