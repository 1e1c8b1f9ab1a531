/*
 * Each call opens the private preferences file and reads one string. Nothing is cached, so every
 * call sees the latest stored value.
 */
package app.core;

import android.content.Context;

/**
 * Reads list data kept in the preferences file of the given name, under the same name: the
 * "scc_lib" and "scc_theme_lib" lists that the stores fall back to when they hold none.
 */
public class PrefsReader {

    /**
     * "" when nothing is kept.
     */
    public static String read(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
    }
}
