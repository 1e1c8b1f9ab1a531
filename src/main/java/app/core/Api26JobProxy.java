package app.core;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@TargetApi(26)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Api26JobProxy extends JobProxyBase {

    public Api26JobProxy(Context context) {
        super(context, "JobProxy26");
    }

    @Override
    public int getNetworkType(@NonNull JobRequest.NetworkType networkType) {
        // METERED maps to JobInfo.NETWORK_TYPE_METERED, which exists from API 26. Other types use
        // the base mapping.
        switch (networkType) {
            case METERED:
                int sdkInt = Build.VERSION.SDK_INT;
                return JobInfo.NETWORK_TYPE_METERED;

            default:
                return super.getNetworkType(networkType);
        }
    }

    @Override
    public JobInfo.Builder applyExtras(JobRequest request, JobInfo.Builder builder) {
        // Transient extras are not persisted, so they are lost if the job outlives a reboot.
        return builder.setTransientExtras(request.getTransientExtras());
    }

    @Override
    public JobInfo.Builder applyConstraints(JobRequest request, boolean tryIncludeDeadline) {
        // Adds the battery-not-low and storage-not-low constraints (API 26) on top of the base
        // constraints.
        return super.applyConstraints(request, tryIncludeDeadline)
                .setRequiresBatteryNotLow(request.requiresBatteryNotLow())
                .setRequiresStorageNotLow(request.requiresStorageNotLow());
    }

    @Override
    public boolean isSameJob(@Nullable JobInfo currentJob, @NonNull JobRequest request) {
        // Matches by job id alone. Null means nothing is scheduled.
        return currentJob != null && currentJob.getId() == request.getJobId();
    }
}
