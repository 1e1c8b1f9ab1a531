/*
 * Gathers layout resource ids as constants named after their layouts, so other classes can refer
 * to them through one place.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * Layout ids read by name.
 */
public final class LayoutRes {
    public static final int layout_keyboard = R.layout.layout_keyboard;
    public static final int activity_local_theme_list = R.layout.activity_local_theme_list;
    public static final int media_view_item = R.layout.media_view_item;
    public static final int activity_preview_custom_theme = R.layout.activity_preview_custom_theme;
    public static final int dialog_setting_theme = R.layout.dialog_setting_theme;
}
