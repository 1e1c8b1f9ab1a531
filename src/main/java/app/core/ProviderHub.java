/*
 * Builds the four battery-module parts once, in the constructor, and hands them out through
 * getters. The StorageMemoryProvider is made first because the ReportSender receives it.
 */
package app.core;

/**
 * The battery module's parts, made once with the module: the StorageMemoryProvider (the storage and
 * memory figures), the ChargingStateProvider (the battery's level and charging state), the report
 * sender and the factory of report payloads.
 */
public class ProviderHub {
    /**
     * The same instance the ReportSender refreshes, so the figures a report updates are the ones
     * this getter exposes.
     */
    public StorageMemoryProvider storageMemoryProvider;
    public ChargingStateProvider chargingStateProvider;
    public ReportSender reportSender;
    public PayloadFactory payloadFactory;

    public ProviderHub(ResourceContext context, BatteryModule module) {
        this.storageMemoryProvider = new StorageMemoryProvider(context);
        this.chargingStateProvider = new ChargingStateProvider();
        this.reportSender = new ReportSender(storageMemoryProvider);
        this.payloadFactory = new PayloadFactory();
    }

    public StorageMemoryProvider getStorageMemoryProvider() {
        return storageMemoryProvider;
    }

    public ChargingStateProvider getChargingStateProvider() {
        return chargingStateProvider;
    }

    public ReportSender getReportSender() {
        return reportSender;
    }

    public PayloadFactory getPayloadFactory() {
        return payloadFactory;
    }
}
