/*
 * Subclasses report a start time and a ValueSource; this base stores neither.
 */
package app.core;

/**
 * A value with the time it started at.
 */
public abstract class BaseValue {
    public abstract long getStartTime();

    public abstract ValueSource getValue();
}
