/*
 * deliver skips a null callback and otherwise passes the result on with a null exception and null
 * user data.
 */
package app.core;

/**
 * Hands a result to its callback at once, without a request.
 */
public class CallbackDispatcher {

    public static void deliver(LoadCallback callback, LoadResult result) {
        if (callback != null) {
            callback.onDataLoaded(result, null, null);
        }
    }
}
