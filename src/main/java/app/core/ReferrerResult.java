package app.core;

/**
 * The result of reporting the install referrer to the server: code 0 once the server took it.
 */
public class ReferrerResult extends LoadResult {
}
