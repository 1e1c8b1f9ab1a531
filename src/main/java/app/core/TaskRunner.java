/*
 * Runs doInBackground on ResultTask.EXECUTOR, then posts exactly one of onSuccess or onFailure to
 * the main looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work off the main thread and reports its outcome on the main thread.
 */
public class TaskRunner {

    public interface TaskCallback<T> {
        T doInBackground() throws Exception;

        void onFailure(Throwable t);

        void onSuccess(T result);
    }

    public static <T> void runAsync(final TaskCallback<T> callback) {
        // Built before the switch to the executor, so the posts reach the main thread whichever
        // thread called runAsync.
        final Handler handler = new Handler(Looper.getMainLooper());
        ResultTask.EXECUTOR.execute(() -> {
            try {
                final T result = callback.doInBackground();
                handler.post(() -> callback.onSuccess(result));
            } catch (final Throwable t) {
                handler.post(() -> callback.onFailure(t));
            }
        });
    }
}
