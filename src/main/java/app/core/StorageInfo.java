/*
 * Plain holder of two byte counts, filled by StorageMemoryProvider.updateStorage and read back
 * through the getters.
 */
package app.core;

/**
 * The data partition's used and total bytes.
 */
public class StorageInfo {
    /**
     * Both counts default to 0 until set.
     */
    public long usedBytes;
    public long totalBytes;

    public long getUsedBytes() {
        return usedBytes;
    }

    public void setUsedBytes(long usedBytes) {
        this.usedBytes = usedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
