/*
 * Gives the screens one class of names for the app's generated resource ids. Each field only
 * copies an R.id value, so what an id means comes from how callers compare messages or look up
 * views with it.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * The ids that the charging screen, the keyguard page and the ad pages read under these names.
 * The ad messages and the handled mark are the ones the app's bus carries (a ready ad R.id.k1, a
 * click on it R.id.k0, a message marked handled with arg1 = R.id.mm); the screens' own delayed
 * messages and the ad page's views have ids of their own.
 */
public final class MessageIds {
    /**
     * These three reuse short shared ids, so their values match what the bus sends; renaming a
     * field does not change the id behind it.
     */
    public static final int msg_ad_common_scene_loaded = R.id.k1;
    public static final int msg_ad_common_scene_click = R.id.k0;
    public static final int msg_mob_message_end = R.id.mm;
    /**
     * The remaining message ids each have a resource of their own, named after the message.
     */
    public static final int msg_app_charging_update_storage_info = R.id.msg_app_charging_update_storage_info;
    public static final int msg_app_charging_update_memory_info = R.id.msg_app_charging_update_memory_info;
    public static final int msg_ad_charging_refresh_ad = R.id.msg_ad_charging_refresh_ad;
    public static final int msg_cleaner_smart_charging_dismiss_keyguard = R.id.msg_cleaner_smart_charging_dismiss_keyguard;
    /**
     * View ids for the close button, the page root, the ad container and the recommendation title.
     */
    public static final int tv_close = R.id.tv_close;
    public static final int root = R.id.root;
    public static final int layout_ad_container = R.id.layout_ad_container;
    public static final int tv_recommend_title = R.id.tv_recommend_title;
}
