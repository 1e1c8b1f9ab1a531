/*
 * Null-check helpers that throw IllegalStateException or IllegalArgumentException. Their stack
 * traces are trimmed so that they start at the first frame after the helper class.
 */
package app.core;

import java.util.Arrays;

public class NullChecks {

    public static <T extends Throwable> T trimStackTrace(T throwable) {
        trimStackTrace(throwable, NullChecks.class.getName());
        return throwable;
    }

    public static <T extends Throwable> T trimStackTrace(T throwable, String checkClassName) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;
        // Keeps the frames after the last one whose class is checkClassName. For example,
        // [NullChecks, NullChecks, Caller, main] gives lastIntrinsic 1 and keeps [Caller, main];
        // with no match, -1 keeps the whole trace.
        int lastIntrinsic = -1;
        for (int i = 0; i < size; i++) {
            if (checkClassName.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, size));

        return throwable;
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw (IllegalStateException) trimStackTrace(new IllegalStateException(message + " must not be null"));
        }
    }

    public static void throwParameterNotNull(String parameter) {
            // Names the method found at a fixed depth of the current thread's stack, so the
            // message depends on how many frames separate this call from the checked method.
            final StackTraceElement callerMethod = Thread.currentThread().getStackTrace()[3];
            final String className = callerMethod.getClassName();
            final String methodName = callerMethod.getMethodName();
            String throwMessage = "Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + parameter;
        throw (IllegalArgumentException) trimStackTrace(new IllegalArgumentException(throwMessage));
    }

    public static void checkParameterNotNull(Object value, String paramName) {
            if (value == null) {
                throwParameterNotNull(paramName);
            }
    }
}
