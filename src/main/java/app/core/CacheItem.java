/*
 * A mutable record of one transfer's state, read and written through getters and setters. The
 * progress fields are stored rather than computed from each other.
 */
package app.core;

/**
 * One download: the item's id, its state, where its file is saved, where it comes from and how
 * far its transfer has got.
 */
public class CacheItem {
    public long id;
    /**
     * Volatile, so a state change made on one thread is seen by threads reading it without a lock.
     */
    public volatile int state;
    public String path;
    public String url;
    /**
     * The size the server announced, in bytes.
     */
    public double totalSize;
    /**
     * The bytes on disk so far.
     */
    public long size;
    /**
     * Percent of the transfer done, 0 to 100.
     */
    public long progress;
    /**
     * The bytes received by the running transfer.
     */
    public long downloadedBytes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getTotalSize() {
        return totalSize;
    }

    /**
     * Held as a double while size is a long, so comparing the two mixes types.
     */
    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public long getSize() {
        return size;
    }

    /**
     * Takes a double but stores a long, truncating toward zero, so 1023.9 becomes 1023.
     */
    public void setSize(double size) {
        this.size = (long) size;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Not derived from size and totalSize here, so whoever updates those must set progress too.
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }
}
