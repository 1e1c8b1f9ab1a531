/*
 * Asks the registered creators, in list order, for a job by tag and returns the first non-null
 * one, or null if none makes one. The copy-on-write list lets creators be added while a lookup is
 * iterating.
 */
package app.core;

import androidx.annotation.RestrictTo;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.JobCat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class JobCreatorHolder {

    public static final JobCat logger = new JobCat("JobCreatorHolder");

    public final List<JobCreator> creators = new CopyOnWriteArrayList<>();

    public Job createJob(final String jobTag) {
        boolean hasCreator = false;

        Job job = null;

        for (JobCreator creator : creators) {
            hasCreator = true;
            job = creator.create(jobTag);
            if (job != null) {
                break;
            }
        }

        // This log fires only when the list was empty, not when every creator returned null.
        if (!hasCreator) {
            logger.d("no JobCreator added");
        }

        return job;
    }

    public boolean hasNoCreators() {
        return creators.isEmpty();
    }
}
