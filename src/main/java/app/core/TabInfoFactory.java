/*
 * Builds a fresh list on each call, so callers may change it freely.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import color.phone.theme.videotone.hd3d.R;

/**
 * The home screen tabs, in page order: the caller themes, then the wallpapers.
 */
public class TabInfoFactory {

    public static List<TabInfo> create() {
        List<TabInfo> tabs = new ArrayList<>();
        // Both tabs share one colour and one images folder. List position is page position, so
        // reordering these adds reorders the pages.
        tabs.add(new TabInfo(R.color.h2, "tab_theme.json", "images/", R.string.catalogue_tab_themes));
        tabs.add(new TabInfo(R.color.h2, "tab_wallpaper.json", "images/", R.string.catalogue_tab_wallpapers));
        return tabs;
    }
}
