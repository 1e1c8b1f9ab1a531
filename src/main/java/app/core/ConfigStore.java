/*
 * Reads and writes ad settings in one private SharedPreferences file, alongside whatever the
 * BasePrefs superclass keeps. Every write uses apply(), so it updates memory at once and saves to
 * disk in the background. Getters return 0, false or an empty string for a missing key, so a
 * missing value cannot be told apart from a stored zero. The paired int and long methods, such as
 * setInt and setIntValue, read and write the same keys.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore extends BasePrefs implements AppInfo {

    /**
     * Opened once in the constructor and shared by every getter and setter; MODE_PRIVATE keeps the
     * file to this app.
     */
    public SharedPreferences prefs;

    public ConfigStore(Context ctx) {
        super(ctx);
        this.prefs = ctx.getSharedPreferences("ad6_config_pref", Context.MODE_PRIVATE);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor e = this.prefs.edit();
        e.putInt(key, value);
        e.apply();
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor e = this.prefs.edit();
        e.putLong(key, value);
        e.apply();
    }

    /**
     * Stored under a fixed key that getFlag reads back; when the key is absent getFlag returns
     * false.
     */
    public void setFlag(boolean flag) {
        this.prefs.edit().putBoolean("key_chaetwrging_a42d", flag).apply();
    }

    public long getLong(String key) {
        return this.prefs.getLong(key, 0L);
    }

    public void setIntValue(String key, int value) {
        SharedPreferences.Editor e = this.prefs.edit();
        e.putInt(key, value);
        e.apply();
    }

    public void setLongValue(String key, long value) {
        SharedPreferences.Editor e = this.prefs.edit();
        e.putLong(key, value);
        e.apply();
    }

    public boolean getFlag() {
        return this.prefs.getBoolean("key_chaetwrging_a42d", false);
    }

    public long getLongValue(String key) {
        return this.prefs.getLong(key, 0L);
    }

    public int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }

    public int getIntValue(String key) {
        return this.prefs.getInt(key, 0);
    }

    @Override
    public void setAppId(String appId) {
        this.prefs.edit().putString("app_id", appId).apply();
    }

    @Override
    public void setChannel(String channel) {
        this.prefs.edit().putString("channel", channel).apply();
    }

    @Override
    public void setLanguage(String language) {
        this.prefs.edit().putString("language", language).apply();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.prefs.edit().putBoolean("enabled", enabled).apply();
    }

    public void setSource(String source) {
        this.prefs.edit().putString("source", source).apply();
    }

    public void setCampaign(String campaign) {
        this.prefs.edit().putString("campaign", campaign).apply();
    }

    /**
     * Returns an empty string when the key is absent; the keys written by setAppId, setChannel,
     * setLanguage, setSource and setCampaign can all be read back here.
     */
    public String getString(String key) {
        return this.prefs.getString(key, "");
    }
}
