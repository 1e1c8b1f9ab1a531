/*
 * Holds one integer code, which is 0 until the field is set.
 */
package app.core;

/**
 * A failure with its code (FailureTracker.recordFailure); kept in StoreHolder.
 */
public class MaskStore {
    public int code;

    public int getCode() {
        return code;
    }
}
