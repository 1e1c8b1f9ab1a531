/*
 * Re-exports the native ad container's view id as a constant of this package, so callers here need
 * not import R.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * View ids of the native ad page.
 */
public final class AdViewIds {
    public static final int ad_native_container = R.id.ad_native_container;

    private AdViewIds() {
    }
}
