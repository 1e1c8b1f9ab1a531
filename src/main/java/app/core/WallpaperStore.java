/*
 * Keeps the raw list text in private preferences and holds two in-memory lists, copied on every
 * set and get under the object's lock. A map from tab index to changed positions is edited by
 * callers directly.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The wallpaper list: its data as the server sent it (kept in the WALLPAPER6_PREF preferences),
 * the ordered lists shown, and per list tab the positions whose items changed since it was shown.
 */
public class WallpaperStore {
    public SharedPreferences prefs;
    public List<ThemeItem> wallpapers = new ArrayList<>();
    public List<ThemeItem> doubleWallpapers = new ArrayList<>();
    public final HashMap<Integer, HashSet<Integer>> selections = new HashMap<>();

    public WallpaperStore(Context context) {
        prefs = context.getSharedPreferences("WALLPAPER6_PREF", Context.MODE_PRIVATE);
    }

    public void saveThemeData(String data) {
        // apply writes to disk in the background, but the new value is readable at once.
        prefs.edit().putString("SHARE6_PREF_KEY_THEME_DATA", data).apply();
    }

    /**
     * "" when nothing is stored.
     */
    public String getThemeData() {
        return prefs.getString("SHARE6_PREF_KEY_THEME_DATA", "");
    }

    /**
     * The items a load brought; an empty list when it brought none.
     */
    public ArrayList<ThemeItem> parseWallpapers(LoadResult result) {
        ArrayList<ThemeItem> list = new ArrayList<>();
        // Data that is not a List gives an empty list; an element that is not a ThemeItem throws
        // ClassCastException.
        if (result.getData() instanceof List) {
            for (Object item : (List) result.getData()) {
                list.add((ThemeItem) item);
            }
        }
        return list;
    }

    public synchronized void setWallpapers(List<ThemeItem> list) {
        // Copying means later changes to the caller's list do not reach the store.
        wallpapers = new ArrayList<>(list);
    }

    public synchronized List<ThemeItem> getWallpapers() {
        return new ArrayList<>(wallpapers);
    }

    public synchronized void setDoubleWallpapers(List<ThemeItem> list) {
        doubleWallpapers = new ArrayList<>(list);
    }

    /**
     * Null when the list holds no item with the id.
     */
    public synchronized ThemeItem getTheme(long id) {
        // A linear search of wallpapers only, not doubleWallpapers; with duplicate ids, the first
        // match wins.
        for (ThemeItem item : wallpapers) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public HashMap<Integer, HashSet<Integer>> getSelections() {
        // The map is returned live and without synchronization, so changes made by callers land in
        // the store.
        return selections;
    }
}
