/*
 * Maps a job tag to the job that runs it, and offers a receiver that hands a job manager to
 * subclasses when the job library broadcasts its add-creator action.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobManagerCreateException;

public interface JobCreator {
    /**
     * Null means this creator does not handle the tag.
     */
    @Nullable
    Job create(@NonNull String tag);

    /**
     * Passes a JobManager to subclasses only for the ADD_JOB_CREATOR action. Null arguments and
     * other actions are ignored. A JobException from create skips onJobManagerReady.
     */
    abstract class JobCreatorReceiver extends BroadcastReceiver {
        public abstract void onJobManagerReady(@NonNull Context context, @NonNull JobManager manager);

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (context != null && intent != null &&
                    "com.evernote.android.job.ADD_JOB_CREATOR".equals(intent.getAction())) {
                try {
                    onJobManagerReady(context, JobManager.create(context));
                } catch (JobManagerCreateException ignored) {
                }
            }
        }
    }
}
