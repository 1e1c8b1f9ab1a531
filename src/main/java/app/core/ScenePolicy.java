/*
 * Decides whether a scene may show or reload its ad, and records each show in AdConfigPrefs.
 * canShow checks the switch, then the interval since the stored show time, then today's count.
 * recordShown must be called after each show so that those checks see it.
 */
package app.core;

import java.util.concurrent.TimeUnit;

/**
 * When a scene may show an ad: the scene must be on, its interval since the last show must have
 * passed, and its shows today must be under the day's limit. Shows are kept in the ad store under
 * "<scene name>_show_time", "_show_day" and "_show_count".
 */
public class ScenePolicy {
    public final StepType scene;
    public final AdConfigPrefs store;

    public ScenePolicy(StepType scene, AdConfigPrefs store) {
        this.scene = scene;
        this.store = store;
    }

    public boolean canShow(SceneAd ad) {
        SceneInfo info = ad.getInfo();
        if (!info.isEnabled()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Hours are turned into milliseconds: 0.5 hours gives 1,800,000 ms, and the cast drops any
        // fraction of a millisecond.
        long interval = (long) (info.getIntervalHours() * TimeUnit.HOURS.toMillis(1));
        if (interval > 0 && now - store.getLong(scene.getName() + "_show_time") < interval) {
            return false;
        }
        return info.getMaxShows() <= 0 || getShowsToday(now) < info.getMaxShows();
    }

    /**
     * A reload keeps the scene's ad fresh, so only the scene's switch counts.
     */
    public boolean canReload(SceneAd ad) {
        return ad.getInfo().isEnabled();
    }

    public void recordShown() {
        long now = System.currentTimeMillis();
        // Read before the day is written, so the first show on a new day counts from 0 and stores
        // 1.
        long count = getShowsToday(now);
        store.putLong(scene.getName() + "_show_time", now);
        store.putLong(scene.getName() + "_show_day", TimeUnit.MILLISECONDS.toDays(now));
        store.putLong(scene.getName() + "_show_count", count + 1);
    }

    public long getShowsToday(long now) {
        // Days are counted from the epoch in UTC, so the daily count starts over at UTC midnight,
        // not local midnight.
        if (store.getLong(scene.getName() + "_show_day") != TimeUnit.MILLISECONDS.toDays(now)) {
            return 0;
        }
        return store.getLong(scene.getName() + "_show_count");
    }
}
