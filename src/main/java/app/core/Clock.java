/*
 * Keeps a persisted running time that only moves forward. Each getMonotonicTime call adds the
 * realtime elapsed since the previous call to a total stored through ClockPrefs. getTime exposes
 * that total through a lazily created shared instance.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedList;

public class Clock {
    public static Clock instance;

    public static Clock getInstance() {
        if (instance == null) {
            synchronized (Clock.class) {
                if (instance == null) {
                    instance = new Clock();
                }
            }
        }
        return instance;
    }

    public long getTime() {
        return getMonotonicTime();
    }

    // Adds the realtime passed since the previous call to the stored total; after a reboot the whole uptime is added.
    public final synchronized long getMonotonicTime() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long lastElapsed = ClockPrefs.getLastElapsed();
        ClockPrefs.setLastElapsed(elapsedRealtime);
        // A stored value of zero means there is no earlier reading, so that call adds nothing.
        // Example: with a last reading of 5000 and a current one of 8000, the total grows by 3000.
        if (0L == lastElapsed) {
            elapsedRealtime = 0L;
        } else if (elapsedRealtime >= lastElapsed) {
            elapsedRealtime -= lastElapsed;
        }
        long total = ClockPrefs.getTotal() + elapsedRealtime;
        ClockPrefs.setTotal(total);
        return total;
    }

    public Clock() {
        new LinkedList();
        new ArrayList();
        new Handler(Looper.getMainLooper());
    }
}
