/*
 * Animation resource ids as constants of this package: two slide animations and two fade
 * animations.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * Animation resources read by name.
 */
public final class AnimRes {
    public static final int activity_slid_in = R.anim.activity_slid_in;
    public static final int activity_slid_out = R.anim.activity_slid_out;
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
}
