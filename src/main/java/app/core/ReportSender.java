/*
 * For each payload, refreshes the matching figures synchronously on the calling thread, sets code
 * 0 and posts delivery to the main looper. The listener therefore always runs on the main thread,
 * even when send is already called there. Payloads of other types skip the refresh but are still
 * marked and delivered.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers the battery module's reports: it reads the figures the payload stands for into the
 * StorageMemoryProvider (storage for a StorageReport, memory for a MemoryReport), marks the payload done
 * (code 0) and hands it to the receiver on the main thread, after the current message.
 */
public class ReportSender {
    public StorageMemoryProvider storageMemoryProvider;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ReportSender(StorageMemoryProvider storageMemoryProvider) {
        this.storageMemoryProvider = storageMemoryProvider;
    }

    public void send(final BatteryReportListener listener, final LoadResult payload) {
        if (payload instanceof StorageReport) {
            storageMemoryProvider.updateStorage();
        } else if (payload instanceof MemoryReport) {
            storageMemoryProvider.updateMemory();
        }
        payload.setCode(0);
        // The exception and the user data are always null here.
        handler.post(() -> listener.onDataLoaded(payload, null, null));
    }
}
