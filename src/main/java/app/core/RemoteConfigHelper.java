/*
 * Keeps one lazily made instance over the "remote_config" preferences file. fetch reads the
 * current value for a key and wraps it in an already completed Task. Callers can chain on it as
 * they would on an asynchronous Task, but no waiting happens.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config (not served, and no config server is reachable): the values
 * live on the device in the "remote_config" preferences, and a fetch answers, through a completed
 * Task, the value stored for its key ("" when none is).
 */
public class RemoteConfigHelper {
    public static RemoteConfigHelper instance;
    public final SharedPreferences prefs;

    public RemoteConfigHelper(Context context) {
        prefs = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static synchronized RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper(AppContextHolder.getAppContext());
        }
        return instance;
    }

    /**
     * The Task is complete when it is returned, so listeners added to it receive the value
     * straight away.
     */
    public Task<String> fetch(String key) {
        return Tasks.forResult(prefs.getString(key, ""));
    }
}
