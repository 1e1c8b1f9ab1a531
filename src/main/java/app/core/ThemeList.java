/*
 * Parses a JSON string into the themes list, which is replaced in full on each parse.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a wallpaper list, {"version": "...", "themes": [WallpaperItem, ...]}.
 */
public class ThemeList {
    public List<ThemeItem> themes = new ArrayList<>();

    public static class Data {
        @JsonKey("version")
        public String version;
        @JsonKey("themes")
        public List<WallpaperItem> themes;
    }

    /**
     * Null or unreadable data gives an empty list.
     */
    public void parse(String json) {
        // The old list is replaced before any check, so a failed parse leaves an empty list, not
        // the previous one.
        themes = new ArrayList<>();
        if (json == null) {
            return;
        }
        try {
            Data data = new JsonMapper().fromJson(json, Data.class);
            if (data != null && data.themes != null) {
                // Data holds WallpaperItem entries, and addAll copies them into the ThemeItem
                // list.
                themes.addAll(data.themes);
            }
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught. A parse error ends here and the list stays
            // empty.
            e.printStackTrace();
        }
    }

    public List<ThemeItem> getThemes() {
        return themes;
    }
}
