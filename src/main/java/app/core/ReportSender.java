package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers the battery module's reports: it reads the figures the payload stands for into the
 * battery provider (storage for a StorageReport, memory for a MemoryReport), marks the payload done
 * (code 0) and hands it to the receiver on the main thread, after the current message.
 */
public class ReportSender {
    public BatteryProvider batteryProvider;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ReportSender(BatteryProvider batteryProvider) {
        this.batteryProvider = batteryProvider;
    }

    public void send(final BatteryReportListener action, final LoadResult payload) {
        if (payload instanceof StorageReport) {
            batteryProvider.updateStorage();
        } else if (payload instanceof MemoryReport) {
            batteryProvider.updateMemory();
        }
        payload.setCode(0);
        handler.post(() -> action.onDataLoaded(payload, null, null));
    }
}
