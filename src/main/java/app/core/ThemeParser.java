/*
 * Turns raw theme list bytes into a version string and a theme list, and reads the typed data out
 * of finished load results. Each parse call overwrites both public fields, and the getters return
 * them.
 */
package app.core;

import com.tool.bean.CallerTheme;
import com.tool.bean.ResultForCaller;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Reads a caller theme list, {"version": "...", "showItems": [CallerTheme, ...]}, and the data of
 * the caller module's results.
 */
public class ThemeParser {
    public String version = "";
    public List<CallerTheme> themes;

    /**
     * Null or unreadable data leaves version "" and no themes.
     */
    public void parse(byte[] data) {
        // Both fields are cleared first, so a failed or null parse never leaves an earlier list
        // behind.
        version = "";
        themes = null;
        if (data == null) {
            return;
        }
        String json = new String(data, Charset.forName("UTF-8"));
        try {
            version = new JSONObject(json).optString("version", "");
            // The version is already set at this point, so if the mapper throws, version keeps its
            // value while themes stays null.
            ResultForCaller result = new JsonMapper().fromJson(json, ResultForCaller.class);
            themes = result == null ? null : result.getShowItems();
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public String getVersion() {
        return version;
    }

    public List<CallerTheme> getThemes() {
        return themes;
    }

    /**
     * The cast is unchecked: the elements are not tested here, so a wrong element type fails only
     * where an element is read.
     */
    public List<CallerTheme> parseThemes(LoadResult result) {
        return (List<CallerTheme>) result.getData();
    }

    public List<Contact> parseContacts(LoadResult result) {
        return (List<Contact>) result.getData();
    }
}
