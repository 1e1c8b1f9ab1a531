package app.core;

/**
 * The battery module's parts, made once with the module: the battery provider (the storage and
 * memory figures), the health provider (the battery's level and charging state), the report
 * sender and the factory of report payloads.
 */
public class ProviderHub {
    public BatteryProvider batteryProvider;
    public HealthProvider healthProvider;
    public ReportSender reportSender;
    public PayloadFactory payloadFactory;

    public ProviderHub(ResourceContext context, BatteryModule module) {
        this.batteryProvider = new BatteryProvider(context);
        this.healthProvider = new HealthProvider();
        this.reportSender = new ReportSender(batteryProvider);
        this.payloadFactory = new PayloadFactory();
    }

    public BatteryProvider getBatteryProvider() {
        return batteryProvider;
    }

    public HealthProvider getHealthProvider() {
        return healthProvider;
    }

    public ReportSender getReportSender() {
        return reportSender;
    }

    public PayloadFactory getPayloadFactory() {
        return payloadFactory;
    }
}
