/*
 * Runs two tasks in sequence on the environment's executor through the theme downloader. The first
 * works on a throwaway LoadResult with the wallpaper type. Its callback ignores the result and any
 * error, and starts the second on the caller's subscription, which reports to the caller's
 * callback.
 */
package app.core;

/**
 * Loads the wallpaper list: fetches it from the server into the store, then, fetched or not,
 * loads the stored list (or the "scc_theme_lib" data) into the subscription.
 */
public class WallpaperLoader {
    public static final String WALLPAPER_TYPE = "aab726ab_theme_wallpaper";
    public static final long FETCH_DOWNLOADS = 192223556L;
    public static final long LOAD_THEMES = 1108021340L;

    public DownloadEnvironment env;

    public WallpaperLoader(DownloadEnvironment env) {
        this.env = env;
    }

    public void loadWallpapers(final LoadCallback callback, final WallpaperSubscription subscription) {
        // A subscription that needs no load is handed back at once, and no task runs.
        if (ResultUtils.shouldSkip(subscription)) {
            CallbackDispatcher.deliver(callback, subscription);
            return;
        }
        new ResultTask(env, (result, exception, userData) ->
                new ResultTask(env, callback).bind(env.themeDownloader, subscription, LOAD_THEMES, null).executeOn(env.executor))
                .bind(env.themeDownloader, new LoadResult(), FETCH_DOWNLOADS, null).executeOn(env.executor, WALLPAPER_TYPE);
    }
}
