/*
 * A mutable on-off switch plus three fixed limits for one scene. ScenePolicy reads the interval
 * and daily maximum; SceneAd reads the refresh hours.
 */
package app.core;

/**
 * One scene's entry in the ad configuration: whether it is on, how often it may show and how
 * often its ad is refreshed.
 */
public class SceneInfo {
    /**
     * Not final, unlike the limits, because Scene.setEnabled switches it at run time.
     */
    public boolean enabled;
    /**
     * The least time between two shows, 0 for none.
     */
    public final float intervalHours;
    /**
     * The most shows in a day, 0 for no limit.
     */
    public final int maxShows;
    public final float refreshHours;

    public SceneInfo(boolean enabled, float intervalHours, int maxShows, float refreshHours) {
        this.enabled = enabled;
        this.intervalHours = intervalHours;
        this.maxShows = maxShows;
        this.refreshHours = refreshHours;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getIntervalHours() {
        return intervalHours;
    }

    public int getMaxShows() {
        return maxShows;
    }

    public float getRefreshHours() {
        return refreshHours;
    }
}
