/*
 * Reads the data partition's size through StatFs and the memory state through ActivityManager, and
 * stores the results in fields that the getters return. Nothing is read on construction, so
 * callers must run updateStorage or updateMemory first, or they get zero or null defaults.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * The storage and memory figures that the charging screen shows, read again from the system
 * each time a report asks for them: the data partition's used and total bytes (updateStorage),
 * and the free memory with the share of memory in use (updateMemory).
 */
public class StorageMemoryProvider {
    public Context context;
    public StorageInfo storageInfo = new StorageInfo();
    public TextStore freeMemory = new TextStore();
    public int usedMemoryPercent;

    public StorageMemoryProvider(Context context) {
        this.context = context;
    }

    public void updateStorage() {
        // Environment.getDataDirectory is the internal data partition, not external storage.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long total = statFs.getTotalBytes();
        storageInfo.setTotalBytes(total);
        // Used space is derived, not read: 64 GB total with 40 GB available gives 24 GB used.
        storageInfo.setUsedBytes(total - statFs.getAvailableBytes());
    }

    public void updateMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // The percent below multiplies before dividing, so integer maths keeps precision: 8 GB
        // total with 2 GB available gives 6 * 100 / 8 = 75.
        freeMemory.setText(Formatter.formatFileSize(context, memoryInfo.availMem));
        // With no total known, nothing counts as used.
        usedMemoryPercent = memoryInfo.totalMem > 0
                ? (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem) : 0;
    }

    public StorageInfo getStorageInfo() {
        return storageInfo;
    }

    public TextStore getFreeMemory() {
        return freeMemory;
    }

    /**
     * The share of memory in use, in percent.
     */
    public Integer getUsedMemoryPercent() {
        // The int field is boxed into an Integer, so this never returns null.
        return usedMemoryPercent;
    }
}
