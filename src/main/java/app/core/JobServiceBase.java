/*
 * Turns each run of the scheduled job into a start of the inner service through ServiceRegistry.
 */
package app.core;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The app's job service (com.cp3JobServiceSub), scheduled by the inner service: each run wakes the
 * inner service through ServiceRegistry; the work ends there, so the job finishes at once.
 */
public class JobServiceBase extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        ServiceRegistry.start(getApplicationContext(), false);
        // False tells the scheduler the work is already done, so jobFinished never has to be
        // called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
