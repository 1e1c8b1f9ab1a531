/*
 * Stores one long under one key, so add replaces the value rather than appending, and only the
 * latest id survives.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wallpapers applied, kept in the WALLPAPER6_PREF preferences: the last one added is the
 * current wallpaper.
 */
public class AppliedWallpapers {
    public SharedPreferences prefs;

    public AppliedWallpapers(Context context) {
        prefs = context.getSharedPreferences("WALLPAPER6_PREF", Context.MODE_PRIVATE);
    }

    public void add(long id) {
        // apply writes to disk in the background, but the new id can be read from prefs at once.
        prefs.edit().putLong("SHARE6_PREF_KEY_CURRENT_WALLPAPER", id).apply();
    }

    /**
     * -1 when no wallpaper was applied.
     */
    public long getCurrentWallpaperId() {
        return prefs.getLong("SHARE6_PREF_KEY_CURRENT_WALLPAPER", -1);
    }
}
