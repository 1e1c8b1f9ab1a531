package app.core;

/**
 * The caller theme list fetched from the server.
 */
public class CallerSubscription extends LoadResult {
}
