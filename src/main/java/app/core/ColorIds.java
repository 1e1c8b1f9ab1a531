/*
 * Copies three color resource ids from R into fields of the same names, so code can reach them
 * through this class.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * Color resources read by name.
 */
public final class ColorIds {
    public static final int caller_primary_color = R.color.caller_primary_color;
    public static final int caller_text_gray = R.color.caller_text_gray;
    public static final int trans = R.color.trans;
}
