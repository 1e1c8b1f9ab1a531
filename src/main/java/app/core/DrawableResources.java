/*
 * Exposes R.drawable.fake_3d as a static constant of the same name.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * Drawable ids read by name.
 */
public final class DrawableResources {
    public static final int fake_3d = R.drawable.fake_3d;
}
