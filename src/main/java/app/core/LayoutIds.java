/*
 * Holds one layout id as a constant; the private constructor prevents instances.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * Layout of the page that shows a ready-made ad view full screen.
 */
public final class LayoutIds {
    public static final int adv_banner_to_interstitial = R.layout.adv_banner_to_interstitial;

    private LayoutIds() {
    }
}
