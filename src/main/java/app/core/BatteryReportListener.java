package app.core;

/**
 * Receives the battery module's reports (BatteryModule.sendMemoryReport and sendStorageReport):
 * a MemoryReport or StorageReport with code 0 once its figures are in the module's StorageMemoryProvider.
 * Every PresenterActivity screen is one, and hands the report to its presenter's onLoadResult.
 */
public interface BatteryReportListener extends LoadCallback {
}
