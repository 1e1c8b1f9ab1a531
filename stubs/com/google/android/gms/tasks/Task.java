// Stand-in for Google Play services Tasks' Task: a task that is already complete, with a result or a failure.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Always complete and never canceled here, unlike Play services, where Task is abstract and a task
 * may still be pending.
 */
public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    @Nullable
    public Exception getException() {
        return exception;
    }

    /**
     * A failure is thrown wrapped in RuntimeExecutionException.
     */
    public TResult getResult() {
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    /**
     * A failure of the given type is thrown as is; any other failure as in getResult().
     */
    public <X extends Throwable> TResult getResult(@NonNull Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return getResult();
    }

    /**
     * The listener is called on the main thread.
     */
    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
