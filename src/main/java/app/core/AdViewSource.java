/*
 * Gives a channel's ad as a View for a page to place. AmBannerChannel returns null before its
 * first load.
 */
package app.core;

import android.view.View;

/**
 * A channel whose ad is a ready-made view, which the ad page com.sccdA1 can show full screen.
 */
public interface AdViewSource {
    View getView();
}
