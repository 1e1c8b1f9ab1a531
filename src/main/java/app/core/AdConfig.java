package app.core;

/**
 * The settings of one ad placement: how often, in hours, its ad is loaded again while its screen
 * stays open (0: the screen's own default).
 */
public class AdConfig {
    public float refreshHours;

    public float getRefreshHours() {
        return refreshHours;
    }

    public void setRefreshHours(float refreshHours) {
        this.refreshHours = refreshHours;
    }
}
