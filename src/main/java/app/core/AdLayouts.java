/*
 * Re-exports the native ad page's layout id as a constant of this package, so code here need not
 * import R.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * Layout of the native ad page.
 */
public final class AdLayouts {
    public static final int adv_native_to_interstitial = R.layout.adv_native_to_interstitial;

    private AdLayouts() {
    }
}
