/*
 * A plain event holder filled once by its constructor. Its fields are public and it has getters
 * but no setters, so it stays unchanged only as long as callers leave the fields alone. The
 * category, action and label strings are kept exactly as they were passed, nulls included.
 */
package app.core;

/**
 * An event to log, sent as a bus message's obj; CP3DApp.handleCallMessage logs it, once only when
 * isOnce() is set. A negative value logs the event without a value.
 */
public class CallMessage {
    public String category;
    public String action;
    public String label;
    public long value;
    public boolean once;

    public CallMessage(String category, String action, String label, long value, boolean once) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.once = once;
    }

    public boolean isOnce() {
        return once;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }
}
