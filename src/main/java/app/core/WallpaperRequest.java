/*
 * Adds only the requested id, set by the constructor, to what LoadResult carries.
 */
package app.core;

/**
 * The request to open the downloaded files of one theme or wallpaper; comes back as the result
 * with code 0 when they are ready.
 */
public class WallpaperRequest extends LoadResult {
    public long themeId;

    public WallpaperRequest(long themeId) {
        this.themeId = themeId;
    }

    public long getThemeId() {
        return themeId;
    }
}
