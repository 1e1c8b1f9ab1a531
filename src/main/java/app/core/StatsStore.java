/*
 * Factory for three request objects. Every call builds a new object, so no two callers share one
 * request's state.
 */
package app.core;

import com.CP3DApp;

/**
 * Makes the request objects that the referrer component runs: the launch match, the referrer
 * report and the opening of a downloaded theme or wallpaper.
 */
public class StatsStore {
    public CP3DApp app;

    public StatsStore(CP3DApp app) {
        this.app = app;
    }

    /**
     * The launch match; its data becomes the cached items by scene.
     */
    public LoadResult getStats() {
        return new LoadResult();
    }

    public ReferrerResult getReferrerResult() {
        return new ReferrerResult();
    }

    /**
     * The id is passed to the request unchanged, and a fresh request is built on every call.
     */
    public WallpaperRequest createRequest(long id) {
        return new WallpaperRequest(id);
    }
}
