package app.core;

/**
 * The battery module's memory report (BatteryModule.sendMemoryReport): once its code is 0 the
 * StorageMemoryProvider holds fresh memory figures.
 */
public class MemoryReport extends LoadResult {
}
