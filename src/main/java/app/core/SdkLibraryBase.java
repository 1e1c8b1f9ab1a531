/*
 * Holds one package name in a final field set at construction.
 */
package app.core;

/**
 * An SDK library, known by its package name.
 */
public class SdkLibraryBase {
    public final String packageName;

    public SdkLibraryBase(String packageName) {
        this.packageName = packageName;
    }
}
