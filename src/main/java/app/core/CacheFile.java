/*
 * Extends the download item with a DownloadType, a stored record id, a timestamp and a start time,
 * each set through plain accessors.
 */
package app.core;

/**
 * A download as the download service keeps it: the item with its type, its stored record and its
 * times.
 */
public class CacheFile extends CacheItem {
    public DownloadType type;
    /**
     * Has a setter but no getter here, so code in the package or in subclasses reads the field
     * directly.
     */
    public long recordId;
    public long timestamp;
    public long startTime;

    public DownloadType getType() {
        return type;
    }

    public void setType(DownloadType type) {
        this.type = type;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
