/*
 * A callback that receives a tracker request's result, any ServiceException and extra data.
 */
package app.core;

/**
 * Told the outcome of a tracker request (the referrer report).
 */
public interface EventListener {
    void onTrackerEvent(LoadResult result, ServiceException exception, Object data);
}
