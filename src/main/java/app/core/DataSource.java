package app.core;

/**
 * Where loaded data came from: the device, the network, or one of the caches.
 */
public enum DataSource {
    /** Data was retrieved locally from the device. */
    LOCAL,
    /** Data was retrieved remotely. */
    REMOTE,
    /** Data was retrieved from the data disk cache. */
    DATA_DISK_CACHE,
    /** Data was retrieved from the resource disk cache. */
    RESOURCE_DISK_CACHE,
    /** Data was retrieved from the in memory cache. */
    MEMORY_CACHE,
}
