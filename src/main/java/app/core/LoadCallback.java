/*
 * One method delivers the result, the failure and the caller's data together.
 */
package app.core;

/**
 * Receives the result of a load: the result, the error when it failed, and the caller's data.
 */
public interface LoadCallback {
    void onDataLoaded(LoadResult result, ServiceException exception, Object userData);
}
