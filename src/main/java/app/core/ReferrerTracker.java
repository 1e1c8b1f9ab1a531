/*
 * Each request builds a ResultTask around its callback, wraps it with a result object and a mark
 * through newTask, and runs it on the shared executor. The backing CacheService is made in the
 * constructor over an UploadClient. The results go to the callback the task was given. match and
 * execute may pass a null callback.
 */
package app.core;

import android.content.Context;

import com.CP3DApp;

/**
 * Runs the cache service's requests off the main thread and hands each result to its caller on the
 * main thread: the launch match of the cached items, the install referrer report to the log server,
 * and the unpacking of a downloaded package into its files.
 */
public class ReferrerTracker extends BaseService {
    /**
     * Each request passes its own mark to newTask; the values are kept as they stand.
     */
    public static final long MARK_REPORT = 1511860031L;
    public static final long MARK_UNPACK = 1811860032L;
    public static final long MARK_MATCH = 1620214572L;
    /**
     * How long, in seconds, the report waits for the server.
     */
    public static final long REPORT_TIMEOUT = 10;

    public ReferrerTracker(CP3DApp app) {
        super(app, new CacheService(new UploadClient(app, null), app));
    }

    /**
     * Reads the cached items by scene into stats; the callback, when given, gets the result.
     */
    public void match(LoadCallback callback, LoadResult stats) {
        // No extra arguments are passed, so the task works from stats alone.
        newTask(new ResultTask(context, callback), stats, MARK_MATCH, null).executeOn(executor);
    }

    /**
     * Sends the referrer with its time to the log server; the listener gets the result.
     */
    public void report(EventListener listener, ReferrerResult result, String referrer, long timestamp) {
        // context is cast to CP3DApp, so this works only when the service's context is that
        // application class.
        String url = ((CP3DApp) context).getLoggerModule().getServerUrl();
        // Uses "&" when the URL already has a query, otherwise starts one with "?". Example:
        // "base" with referrer "a=1" and timestamp 5 becomes "base?a=1&rts=5".
        url += (url.contains("?") ? "&" : "?") + referrer + "&rts=" + timestamp;
        // The listener's onTrackerEvent is adapted into the task's callback.
        newTask(new ResultTask(context, listener::onTrackerEvent), result, MARK_REPORT, null)
                .executeOn(executor, url, REPORT_TIMEOUT);
    }

    /**
     * Unpacks the package at path into its files (named with suffix); the host, when it is a
     * LoadCallback, gets the request back with code 0 once they are ready.
     */
    public void execute(Context host, WallpaperRequest request, String path, String suffix) {
        // A host that is not a callback gets null, so the unpacking still runs but nobody is told.
        LoadCallback callback = host instanceof LoadCallback ? (LoadCallback) host : null;
        newTask(new ResultTask(context, callback), request, MARK_UNPACK, null).executeOn(executor, path, suffix);
    }
}
