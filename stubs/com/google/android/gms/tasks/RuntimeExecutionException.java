// Stand-in for Google Play services Tasks' RuntimeExecutionException: a task's failure rethrown by getResult.
package com.google.android.gms.tasks;

public final class RuntimeExecutionException extends RuntimeException {

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
