/*
 * Reads and writes two longs in Preferences under the keys clock_last_elapsed and clock_total.
 * Each reads 0 until it is first written, and each setter overwrites the old value.
 */
package app.core;

/**
 * The stored values behind Clock: the elapsed realtime seen last and the running total of app
 * time.
 */
public class ClockPrefs {
    public static long getLastElapsed() {
        return Preferences.getInstance().getLong("clock_last_elapsed", 0L);
    }

    public static void setLastElapsed(long elapsed) {
        Preferences.getInstance().putLong("clock_last_elapsed", elapsed);
    }

    public static long getTotal() {
        return Preferences.getInstance().getLong("clock_total", 0L);
    }

    public static void setTotal(long total) {
        Preferences.getInstance().putLong("clock_total", total);
    }
}
