/*
 * Each call returns a fresh object, so two reports never share a payload.
 */
package app.core;

/**
 * Builds a new payload for each report of the battery module.
 */
public class PayloadFactory {

    public MemoryReport createMemoryReport() {
        return new MemoryReport();
    }

    public StorageReport createStorageReport() {
        return new StorageReport();
    }
}
