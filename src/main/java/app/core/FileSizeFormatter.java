/*
 * Divides the value by 1024 until it is below 1024 or the unit is TB.
 */
package app.core;

import java.util.Locale;

/**
 * Writes a size in bytes with the largest unit that keeps it at 1 or more: 1536 gives "1.50 KB".
 */
public class FileSizeFormatter {
    public static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public String format(double bytes) {
        int unit = 0;
        // The loop stops at TB, so larger sizes stay in TB, such as 2048.00 TB. Byte counts below
        // 1024 print with no decimals, so 512 gives "512 B".
        while (bytes >= 1024 && unit < UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return String.format(Locale.US, unit == 0 ? "%.0f %s" : "%.2f %s", bytes, UNITS[unit]);
    }

    public static String formatBytes(long bytes) {
        return new FileSizeFormatter().format(bytes);
    }
}
