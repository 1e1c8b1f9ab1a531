/*
 * Process-wide usage stats holder, reached through a lazily created singleton. start and
 * setReferrer lock on the instance, so threads see consistent started and startTime values.
 */
package app.core;

/**
 * The app's usage stats: started once per run when stats are enabled, and told the install
 * referrer when it arrives.
 */
public class StatsManager {
    public static StatsManager instance;

    public boolean started;
    public long startTime;
    public String referrer;

    /**
     * Locks on the class, so two threads racing on first access still get one instance.
     */
    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * Marks this run as counted from now on; a second call keeps the first start time.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // Wall-clock milliseconds at the first start.
        startTime = System.currentTimeMillis();
    }

    public synchronized void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
