/*
 * Keeps a periodic job scheduled from a background service. Every start command checks for the
 * job, schedules it only when none is pending, then asks to be recreated after its process is
 * killed. The job class comes from the ServiceRegistry config, so scheduleJob does nothing until
 * that config exists.
 */
package app.core;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's inner background service (com.cp3InnerServiceSub), started through ServiceRegistry by
 * the app, a push message, the job service and the receiver. Each start makes sure the job service
 * that the registry names is scheduled to wake it again, and asks Android to restart it when its
 * process is killed.
 */
public class InnerServiceBase extends Service {
    /**
     * One fixed id, used both to look the job up and to schedule it.
     */
    public static final int JOB_ID = 0x63703301;
    /**
     * The shortest period Android allows for a periodic job.
     */
    public static final long JOB_PERIOD = 15 * 60 * 1000L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleJob();
        // After a sticky restart the intent is null; nothing here reads it.
        return START_STICKY;
    }

    public final void scheduleJob() {
        ServiceConfig config = ServiceRegistry.getConfig();
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // The pending check matters: scheduling again under the same id replaces the job and
        // restarts its period.
        if (config == null || scheduler == null || scheduler.getPendingJob(JOB_ID) != null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(this, config.jobServiceClass))
                .setPeriodic(JOB_PERIOD)
                .build();
        scheduler.schedule(job);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
