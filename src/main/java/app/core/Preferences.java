/*
 * Wraps the "app_preferences" file in typed getters and setters, with one shared instance made
 * lazily from the app context. A read returns the given default when its key is missing. Writes
 * use apply, so they change the in-memory values at once and reach disk in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general preferences file, reached from anywhere through getInstance.
 */
public class Preferences {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static Preferences instance;
    public final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads calling it first at the same moment do not build two instances.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences(AppContextHolder.getAppContext());
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply reports no failure, but a getInt right after already sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
