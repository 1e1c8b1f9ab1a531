/*
 * Holds a battery-related service module that, once started, keeps one receiver registered for
 * battery-change broadcasts and unregisters it on stop or destroy. onCreate builds a ProviderHub,
 * and every getter and both report methods reach their objects through it, so onCreate must run
 * before any of them. A report is built by the hub's payload factory and handed, with the caller's
 * listener, to the hub's report sender. Incoming messages are ignored.
 */
package app.core;

import android.content.IntentFilter;
import android.os.Message;

public class BatteryModule extends BaseService {
    public ProviderHub batteryHelper;
    public BatteryReceiver receiver;

    public BatteryModule(ResourceContext env, String label) {
        super(env, label);
    }

    /**
     * Throws NullPointerException if called before onCreate, because batteryHelper is still null.
     */
    public void sendMemoryReport(BatteryReportListener listener) {
        this.getReporter().send(listener, getPayloadFactory().createMemoryReport());
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public void sendStorageReport(BatteryReportListener listener) {
        this.getReporter().send(listener, getPayloadFactory().createStorageReport());
    }

    @Override
    public void onCreate() {
        this.batteryHelper = new ProviderHub(this.context, this);
    }

    @Override
    public void onDestroy() {
        // Reusing onStop unregisters a receiver left from onStart; calling both onStop and
        // onDestroy is harmless because onStop checks for null first.
        onStop();
    }

    @Override
    public void onStart() {
        // BATTERY_CHANGED is delivered only to receivers that are registered in code; one receiver
        // at a time, until onStop.
        if (this.receiver == null) {
            this.receiver = new BatteryReceiver();
            this.context.registerReceiver(receiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        }
    }

    @Override
    public void onStop() {
        // The null check keeps repeated stops from calling unregisterReceiver twice, which Android
        // rejects with IllegalArgumentException for a receiver no longer registered.
        if (this.receiver != null) {
            this.context.unregisterReceiver(receiver);
            this.receiver = null;
        }
    }

    public StorageMemoryProvider getStorageMemoryProvider() {
        return this.batteryHelper.getStorageMemoryProvider();
    }

    public ChargingStateProvider getChargingStateProvider() {
        return this.batteryHelper.getChargingStateProvider();
    }

    public ReportSender getReporter() {
        return this.batteryHelper.getReportSender();
    }

    public PayloadFactory getPayloadFactory() {
        return this.batteryHelper.getPayloadFactory();
    }
}
