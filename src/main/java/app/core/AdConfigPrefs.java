/*
 * Stores ad settings (app version, update time, channel key, plus arbitrary longs) in a private
 * SharedPreferences file opened in the constructor, with each fixed key built by getKey from a
 * string resource and the app context. Setters write with apply(), so saving is asynchronous;
 * getters return 0 when nothing is stored. getChannelKey also moves a channel key out of a second,
 * older preferences file the first time it finds none in the current file.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class AdConfigPrefs extends BasePrefs {
    /**
     * Opened on demand by getChannelKey and kept afterwards, so the older file is looked up at
     * most once per instance.
     */
    public SharedPreferences oldPrefs;
    public SharedPreferences prefs;
    public AdConfigPrefs(Context context) {
        super(context);
        prefs = context.getSharedPreferences(getKey(context, AdsStringRes.ads_config_key), Context.MODE_PRIVATE);
    }

    public void setAppVersion(int ver) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getKey(AppContextHolder.getAppContext(),AdsStringRes.adv_sh_app_ver), ver);
        editor.apply();
    }

    public void setUpdateTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(getKey(AppContextHolder.getAppContext(),AdsStringRes.adv_sh_update_time), time);
        editor.apply();
    }

    public int getAppVersion() {
        return prefs.getInt(getKey(AppContextHolder.getAppContext(),AdsStringRes.adv_sh_app_ver), 0);
    }

    public void setChannelKey(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getKey(AppContextHolder.getAppContext(),AdsStringRes.adv_ch_key), key);
        editor.apply();
    }

    public long getUpdateTime() {
        return prefs.getLong(getKey(AppContextHolder.getAppContext(), AdsStringRes.adv_sh_update_time), 0);
    }

    public String getChannelKey() {
        // The current file wins whenever it holds the key; the organic default only applies if the
        // stored value is somehow unreadable as absent.
        if (prefs.contains(getKey(AppContextHolder.getAppContext(), AdsStringRes.adv_ch_key))) {
            return prefs.getString(getKey(AppContextHolder.getAppContext(), AdsStringRes.adv_ch_key), PinyinUtil.getFormattedString(AppContextHolder.getAppContext(), AdsStringRes.mob_organic));
        } else {
            // Migrate the channel key from the old preferences
            if (oldPrefs == null) {
                oldPrefs = AppContextHolder.getAppContext().getSharedPreferences(PinyinUtil.getFormattedString(AppContextHolder.getAppContext(), AdsStringRes.adv_config_old_key), Context.MODE_PRIVATE);
            }
            // Falls back to the organic string when the older file has no value, so a value is
            // always produced.
            String channelKey = oldPrefs.getString(PinyinUtil.getFormattedString(AppContextHolder.getAppContext(), AdsStringRes.adv_ch_old_key), PinyinUtil.getFormattedString(AppContextHolder.getAppContext(), AdsStringRes.mob_organic));
            // Writing the result back means the next call takes the first branch, even when the
            // stored value is only the organic default.
            setChannelKey(channelKey);
            return channelKey;
        }
    }

    /**
     * 0 when nothing is stored under the key.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
