/*
 * Persists caller-theme data as JSON strings in a private SharedPreferences file. It stores a
 * version-scoped config blob, a resource theme list, a local theme list, the chosen custom theme
 * id and a running index counter. Each local-theme update reads the whole list through
 * getLocalThemes(), edits it in memory and writes the full JSON back with apply(). That way later
 * reads see the change at once while the disk write runs in the background. Resource and local
 * lists live under separate keys and are searched separately; getThemeById searches only the local
 * list.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.reflect.TypeToken;
import com.pelvenor.entity.Media;
import com.tool.bean.CallerTheme;

import java.util.ArrayList;
import java.util.List;

public class CallerThemeStore extends BasePrefs {


    public SharedPreferences prefs;
    /**
     * Fallback used when the package lookup fails; it becomes part of the config key.
     */
    public String appVersion = "1.00.00.00";

    public CallerThemeStore(Context context) {
        super(context);
        prefs = context.getSharedPreferences("CALLER6_PREF", Context.MODE_PRIVATE);
        try {
            // The version name prefixes the config key, so each app version reads its own config.
            // After an upgrade the config reads as an empty string until saveCallerConfig runs.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public String getCallerConfig() {
        return prefs.getString(appVersion + "SHARE6_PREF_KEY_CALLER_CONFIG", "");
    }

    public void setCustomThemeId(long themeId) {
        prefs.edit().putLong("CUR_CUSTOM_CALLER_THEME_PREF", themeId).apply();
    }

    public long getCustomThemeId() {
        // 0 is the "none selected" value, matching what resetCustomTheme writes.
        return prefs.getLong("CUR_CUSTOM_CALLER_THEME_PREF", 0);
    }

    public void resetCustomTheme() {
        prefs.edit().putLong("CUR_CUSTOM_CALLER_THEME_PREF", 0).apply();
    }

    public void saveCallerConfig(String configJson) {
        prefs.edit().putString(appVersion + "SHARE6_PREF_KEY_CALLER_CONFIG", configJson).apply();
    }

    public void saveThemeListVersion(String version) {
        // An empty version is ignored so a stored version is never blanked; a null argument would
        // throw here.
        if (!version.isEmpty())
            prefs.edit().putString("SHARE6_PREF_KEY_CALLER_THEME_LIST_VERSION", version).apply();
    }

    public void saveResThemeList(List<CallerTheme> themes) {
        String listJson = new JsonMapper().toJson(themes);
        prefs.edit().putString("CALLER_RES_LIST", listJson).apply();
    }

    public List<CallerTheme> getResThemeList() {
        String json = prefs.getString("CALLER_RES_LIST", "");
        // Returns null, not an empty list, when nothing has been saved.
        if (json == null || json.isEmpty()) {
            return null;
        }
        TypeToken<List<CallerTheme>> type = new TypeToken<List<CallerTheme>>() {
        };
        return new JsonMapper().fromJson(json, type.getType());
    }

    //resources themmes
    public CallerTheme findResThemeById(int id) {
        String json = prefs.getString("CALLER_RES_LIST", "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        TypeToken<List<CallerTheme>> type = new TypeToken<List<CallerTheme>>() {
        };
        List<CallerTheme> res = new JsonMapper().fromJson(json, type.getType());
        if (res == null || res.isEmpty()) {
            return null;
        }
        for (CallerTheme theme : res) {
            if (theme.getId() == id) {
                return theme;
            }
        }
        return null;
    }

    //local themes

    public final String getLocalConfigJson() {
        return prefs.getString("SHARE6_PREF_KEY_LOCAL_CALLER_CONFIG", "");
    }



    public void addLocalTheme(CallerTheme theme) {
        String localConfig = getLocalConfigJson();
        JsonMapper gson = new JsonMapper();
        ArrayList<CallerTheme> themes = gson.fromJson(localConfig,
                (new TypeToken<ArrayList<CallerTheme>>() {
                }.getType()));
        if (themes == null)
            themes = new ArrayList<>();
        // Inserting at index 0 keeps the newest theme first. No check for an existing id is made,
        // so repeated adds create duplicate entries.
        themes.add(0,theme);
        String json = gson.toJson(themes);
        prefs.edit().putString("SHARE6_PREF_KEY_LOCAL_CALLER_CONFIG", json).apply();
    }

    public boolean removeLocalTheme(long themeId) {
        // Id 0 is refused up front. Otherwise every entry with that id is dropped and the list is
        // rewritten. True is returned even if nothing matched; false comes only from a caught
        // exception.
        if (themeId == 0)
            return false;
        try {
            ArrayList<CallerTheme> items = getLocalThemes();
            ArrayList<CallerTheme> themes = new ArrayList<>();
            for (CallerTheme item : items) {
                if (item.getId() != themeId) {
                    themes.add(item);
                }
            }
            String json = new JsonMapper().toJson(themes);
            prefs.edit().putString("SHARE6_PREF_KEY_LOCAL_CALLER_CONFIG", json).apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isThemeAvailable(long themeId) {
        // Ids below 800000 count as available without reading storage. For example, 799999 returns
        // true at once, while 800001 must appear in the local list.
        if (themeId < 800000) {
            return true;
        }
        ArrayList<CallerTheme> themes = getLocalThemes();
        if (themes.size() == 0)
            return false;

        for (CallerTheme theme : themes) {
            if (theme.getId() == themeId)
                return true;
        }
        return false;
    }

    public void uncheckAll() {
        ArrayList<CallerTheme> themes = getLocalThemes();
        if (themes.size() == 0)
            return;
        // Clears the check flag on each stored theme and writes the list back; an empty list
        // returns before any write.
        try {
            for (CallerTheme theme : themes) {
                theme.setCheck(false);
            }
            String json = new JsonMapper().toJson(themes);
            prefs.edit().putString("SHARE6_PREF_KEY_LOCAL_CALLER_CONFIG", json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<CallerTheme> getLocalThemes() {
        String json = getLocalConfigJson();
        ArrayList<CallerTheme> themes = new JsonMapper().fromJson(json, (new TypeToken<ArrayList<CallerTheme>>() {
        }.getType()));
        // A null result from the mapper becomes an empty list, so callers in this class iterate
        // without null checks.
        if (themes == null)
            themes = new ArrayList<>();
        return themes;
    }

    public CallerTheme findLocalThemeById(long themeId) {
        ArrayList<CallerTheme> themes = getLocalThemes();
        for (CallerTheme theme : themes) {
            if (theme.getId() == themeId)
                return theme;
        }
        return null;
    }

    public CallerTheme getThemeById(long themeId) {
        return findLocalThemeById(themeId);
    }

    public ArrayList<CallerTheme> saveUncheckedThemes(ArrayList<CallerTheme> themes) {
        // Empty input returns null with no write. Otherwise the stored list is replaced by only
        // the unchecked themes from the argument, which are also returned.
        if (themes.size() == 0)
            return null;
        try {
            ArrayList<CallerTheme> items = new ArrayList<>();
            for (CallerTheme theme : themes) {
                if (!theme.isCheck()) {
                    items.add(theme);
                }
            }
            String json = new JsonMapper().toJson(items);
            prefs.edit().putString("SHARE6_PREF_KEY_LOCAL_CALLER_CONFIG", json).apply();
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hasThemeNamed(Media media) {
        ArrayList<CallerTheme> themes = getLocalThemes();
        for (CallerTheme theme : themes) {
            // Matches on exact, case-sensitive name equality.
            if (theme.getThemeName().equals(media.name))
                return true;
        }
        return false;
    }

    public int nextLocalIndex() {
        // Returns the value before incrementing: the first call gives 0, the next 1, and so on.
        int index = prefs.getInt("SHARE6_PREF_KEY_LOCAL_CALLER_INDEX", 0);
        prefs.edit().putInt("SHARE6_PREF_KEY_LOCAL_CALLER_INDEX", index + 1).apply();
        return index;
    }

    public void updatePreviewImage(long themeId, String previewImage) {
        ArrayList<CallerTheme> themes = getLocalThemes();
        if (themes.size() == 0)
            return;
        // Every entry with a matching id gets the new preview, and the list is rewritten even if
        // no id matched.
        for (CallerTheme theme : themes) {
            if (theme.getId() == themeId) {
                theme.setPreImageUrl(previewImage);
            }
        }
        String json = new JsonMapper().toJson(themes);
        prefs.edit().putString("SHARE6_PREF_KEY_LOCAL_CALLER_CONFIG", json).apply();
    }
}
