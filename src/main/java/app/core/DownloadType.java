/*
 * An enum with the single value NORMAL, which getDefault returns.
 */
package app.core;

/**
 * How a download was asked for; an enum, so it travels in an intent as a Serializable extra.
 */
public enum DownloadType {
    NORMAL;

    public static DownloadType getDefault() {
        return NORMAL;
    }
}
