/*
 * Builds the wallpaper module's parts once, in the constructor, and hands them out through
 * getters. The store is made first because the repository wraps it. The downloader gets an API
 * over a new ThemeSource plus this environment, and the loader gets this environment, so both can
 * reach the other parts through it.
 */
package app.core;

import android.content.Context;

/**
 * The wallpaper module ("wallpaper_module"): the wallpaper list, where it is stored and how it is
 * loaded.
 */
public class DownloadEnvironment extends BaseService {
    public WallpaperStore wallpaperStore;
    public Subscriptions subscriptions = new Subscriptions();
    public ThemeDownloader themeDownloader;
    public WallpaperLoader wallpaperLoader;
    public WallpaperRepository wallpaperRepository;
    public AppliedWallpapers appliedWallpapers;

    public DownloadEnvironment(AppContextHolder context, Object key) {
        super(context, key);
        wallpaperStore = new WallpaperStore(context);
        wallpaperRepository = new WallpaperRepository(wallpaperStore);
        appliedWallpapers = new AppliedWallpapers(context);
        // ThemeDownloader receives this environment before wallpaperLoader is assigned, so
        // getWallpaperLoader returns null if it is called from that constructor.
        themeDownloader = new ThemeDownloader(new DownloadApi(context, new ThemeSource()), context, this);
        wallpaperLoader = new WallpaperLoader(this);
    }

    public Context getContext() {
        // The holder is returned as an Android Context.
        return context;
    }

    /**
     * The raw list data and the ordered lists live in one store.
     */
    public WallpaperStore getThemeStore() {
        return wallpaperStore;
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    public WallpaperLoader getWallpaperLoader() {
        return wallpaperLoader;
    }

    public WallpaperRepository getWallpaperRepository() {
        return wallpaperRepository;
    }

    public AppliedWallpapers getAppliedWallpapers() {
        return appliedWallpapers;
    }
}
