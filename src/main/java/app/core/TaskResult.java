/*
 * Pairs a long mark of the service method with its untyped return value; callers cast data
 * according to type.
 */
package app.core;

/**
 * What a service method returned, with the mark of the method (its type).
 */
public class TaskResult {
    public long type;
    public Object data;

    public TaskResult(long type, Object data) {
        this.type = type;
        this.data = data;
    }

    public long getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
