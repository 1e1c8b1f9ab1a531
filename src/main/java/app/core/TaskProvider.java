package app.core;

import com.google.android.gms.tasks.Task;

/**
 * Implementations supply a Task whose result type is TaskResult.
 */
public interface TaskProvider {
    /**
     * Returns the task that produces the result.
     */
    Task<TaskResult> getTask();
}
