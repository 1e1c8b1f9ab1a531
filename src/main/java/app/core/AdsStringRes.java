/*
 * Holds, as constants of this package, the string resource ids that name the ad config prefs files
 * and their keys. Code resolves them with getString, so it need not import R.
 */
package app.core;

import color.phone.theme.videotone.hd3d.R;

/**
 * String resources of the ad config prefs: the prefs file names and their keys.
 */
public final class AdsStringRes {
    public static final int ads_config_key = R.string.ads_config_key;
    public static final int adv_sh_app_ver = R.string.adv_sh_app_ver;
    public static final int adv_sh_update_time = R.string.adv_sh_update_time;
    public static final int adv_ch_key = R.string.adv_ch_key;
    public static final int mob_organic = R.string.mob_organic;
    public static final int adv_config_old_key = R.string.adv_config_old_key;
    public static final int adv_ch_old_key = R.string.adv_ch_old_key;

    private AdsStringRes() {
    }
}
