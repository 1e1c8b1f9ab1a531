package app.core;

/**
 * The battery module's storage report (BatteryModule.sendStorageReport): once its code is 0 the
 * StorageMemoryProvider holds fresh storage figures.
 */
public class StorageReport extends LoadResult {
}
