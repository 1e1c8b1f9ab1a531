package app.core;

/**
 * The wallpapers as the download service looks them up: by id, in the wallpaper list.
 */
public class VideoRepository {
    public final WallpaperStore store;

    public VideoRepository(WallpaperStore store) {
        this.store = store;
    }

    /**
     * The wallpaper with the id, or null when the list has none.
     */
    public WallpaperItem findVideo(long id) {
        return (WallpaperItem) store.getTheme(id);
    }
}
