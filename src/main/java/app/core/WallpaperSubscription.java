package app.core;

/**
 * The wallpaper list.
 */
public class WallpaperSubscription extends LoadResult {
}
