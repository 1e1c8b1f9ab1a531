/*
 * Adapts job scheduling to API 26 by extending JobProxy24 and overriding four hooks, registered
 * under the tag "JobProxy26". Each override either uses a JobInfo feature first available at API
 * 26 or hands back to the parent. The parent's scheduling flow calls these hooks while it builds
 * and checks each JobInfo.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v24.JobProxy24;

@TargetApi(26)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Api26JobProxy extends JobProxy24 {

    public Api26JobProxy(Context context) {
        super(context, "JobProxy26");
    }

    @Override
    public int convertNetworkType(@NonNull JobRequest.NetworkType networkType) {
        // Only METERED gets the API 26 constant. Every other network type falls through to
        // JobProxy24's mapping.
        switch (networkType) {
            case METERED:
                return JobInfo.NETWORK_TYPE_METERED;

            default:
                return super.convertNetworkType(networkType);
        }
    }

    @Override
    public JobInfo.Builder setTransientBundle(JobRequest request, JobInfo.Builder builder) {
        // Transient extras are kept in memory with the pending job and are not persisted.
        return builder.setTransientExtras(request.getTransientExtras());
    }

    @Override
    public JobInfo.Builder createBaseBuilder(JobRequest request, boolean tryIncludeDeadline) {
        // Takes the parent's builder and adds the battery-not-low and storage-not-low constraints
        // on top.
        return super.createBaseBuilder(request, tryIncludeDeadline)
                .setRequiresBatteryNotLow(request.requiresBatteryNotLow())
                .setRequiresStorageNotLow(request.requiresStorageNotLow());
    }

    @Override
    public boolean isJobInfoScheduled(@Nullable JobInfo currentJob, @NonNull JobRequest request) {
        // Counts as scheduled only when a job is present and its id matches the request. A null
        // currentJob gives false.
        return currentJob != null && currentJob.getId() == request.getJobId();
    }
}
