/*
 * Looks up a wallpaper by id through the store's list and casts the match.
 */
package app.core;

/**
 * The wallpapers as the download service looks them up: by id, in the wallpaper list.
 */
public class WallpaperRepository {
    public final WallpaperStore store;

    public WallpaperRepository(WallpaperStore store) {
        this.store = store;
    }

    /**
     * The wallpaper with the id, or null when the list has none.
     */
    public WallpaperItem findWallpaper(long id) {
        // The cast throws if the matching item is another ThemeItem type.
        return (WallpaperItem) store.getTheme(id);
    }
}
