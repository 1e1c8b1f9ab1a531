/*
 * Keeps every setting and record in the private SharedPreferences file event_store, and every
 * write uses apply. Switches are single booleans. Favourites and swaps are one boolean key per id,
 * flipped by toggle. Unlocked ids and call records are JSON arrays stored as strings and rebuilt
 * on every read. Contacts are one string set per theme under CONTACTS_PREFIX, which
 * getThemeIdForNumber scans to find a caller's theme.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's own settings and records: the premium flag, the switches, the applied theme, the
 * themes set per contact, favourites, unlocks, the swap flags of wallpapers and the call records.
 */
public class EventStore {
    /**
     * getThemeIdForNumber parses the theme id from the text after this prefix, so every key that
     * starts with it must end in a number.
     */
    public static final String CONTACTS_PREFIX = "theme_contacts_";
    public final SharedPreferences prefs;

    public EventStore(Context context) {
        prefs = context.getSharedPreferences("event_store", Context.MODE_PRIVATE);
    }

    /**
     * The premium state; only a purchase sets it.
     */
    public void setFeaturesEnabled(boolean enabled) {
        prefs.edit().putBoolean("features_enabled", enabled).apply();
    }

    /**
     * Reads the same features_enabled key that setFeaturesEnabled writes, and defaults to false.
     */
    public boolean isCallerEnabled() {
        return prefs.getBoolean("features_enabled", false);
    }

    public void setCallerShowEnabled(boolean enabled) {
        prefs.edit().putBoolean("caller_show_enabled", enabled).apply();
    }

    public boolean isCallerShowEnabled() {
        // Defaults to true, unlike the other switches, so caller show is on until false is stored.
        return prefs.getBoolean("caller_show_enabled", true);
    }

    public void setFlashEnabled(boolean enabled) {
        prefs.edit().putBoolean("flash_enabled", enabled).apply();
    }

    public boolean isFlashEnabled() {
        return prefs.getBoolean("flash_enabled", false);
    }

    public void setLockScreenOn(boolean on) {
        prefs.edit().putBoolean("lock_screen_on", on).apply();
    }

    public boolean isLockScreenOn() {
        return prefs.getBoolean("lock_screen_on", false);
    }

    public boolean isExtraEntryVisible() {
        return prefs.getBoolean("extra_entry_visible", false);
    }

    public void markGiftVisited() {
        prefs.edit().putBoolean("gift_visited", true).apply();
    }

    public void markCustomThemeVisited() {
        prefs.edit().putBoolean("custom_theme_visited", true).apply();
    }

    /**
     * The theme that calls show when no theme is set for the caller; each apply is counted.
     */
    public void setAppliedTheme(int themeId) {
        // Reads the old count and stores the count plus one in the same edit. For example, the
        // third apply moves apply_count from 2 to 3.
        prefs.edit().putInt("applied_theme", themeId)
                .putInt("apply_count", getApplyCount() + 1).apply();
    }

    public int getAppliedThemeId() {
        // Returns 0 until setAppliedTheme has stored an id.
        return prefs.getInt("applied_theme", 0);
    }

    public int getApplyCount() {
        return prefs.getInt("apply_count", 0);
    }

    public void toggleFavorite(int themeId) {
        toggle("favorite_" + themeId);
    }

    public boolean isFavorite(int themeId) {
        return prefs.getBoolean("favorite_" + themeId, false);
    }

    public void toggleSwap(int wallpaperId) {
        toggle("swap_" + wallpaperId);
    }

    public boolean isSwapped(int wallpaperId) {
        return prefs.getBoolean("swap_" + wallpaperId, false);
    }

    public void toggle(String key) {
        // An absent key counts as false, so the first toggle stores true. For example, favorite_7
        // goes from absent to true and then to false.
        prefs.edit().putBoolean(key, !prefs.getBoolean(key, false)).apply();
    }

    /**
     * Unlocked theme and wallpaper ids; the catalogue drops their lock marks.
     */
    public void unlockTheme(int themeId) {
        // Reads the whole list, adds the id once and writes the list back. Unlocking an id a
        // second time changes nothing.
        ArrayList<Integer> ids = getIds();
        if (!ids.contains(themeId)) {
            ids.add(themeId);
            prefs.edit().putString("unlocked_ids", new JSONArray(ids).toString()).apply();
        }
    }

    public ArrayList<Integer> getIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        try {
            // Parsed anew on each call, and the default "[]" gives an empty list. A bad stored
            // string is logged, and the method returns whatever ids were read before the error.
            JSONArray array = new JSONArray(prefs.getString("unlocked_ids", "[]"));
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    public void markRated() {
        prefs.edit().putBoolean("rated", true).apply();
    }

    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public void markRateDialogShown(boolean shown) {
        prefs.edit().putBoolean("rate_dialog_shown", shown).apply();
    }

    public boolean isRateDialogShown() {
        return prefs.getBoolean("rate_dialog_shown", false);
    }

    /**
     * The contacts (their phone numbers) that show the given theme.
     */
    public void saveContacts(int themeId, List<String> numbers) {
        // Replaces the theme's whole set. Copying the list into a HashSet merges duplicate numbers
        // and loses their order.
        prefs.edit().putStringSet(CONTACTS_PREFIX + themeId, new HashSet<>(numbers)).apply();
    }

    /**
     * Takes a long where saveContacts takes an int. Both build the same key text, so theme 5 maps
     * to theme_contacts_5 either way.
     */
    public void clearContacts(long themeId) {
        prefs.edit().remove(CONTACTS_PREFIX + themeId).apply();
    }

    public List<String> getContacts(long themeId) {
        // Copies the stored set into a new list in no fixed order; a theme with no stored set
        // gives an empty list.
        return new ArrayList<>(prefs.getStringSet(CONTACTS_PREFIX + themeId, new HashSet<>()));
    }

    /**
     * The theme set for this caller, matched as the phone matches numbers (+44 20... and 020...
     * are one number); 0 when none is.
     */
    public long getThemeIdForNumber(String number) {
        // Stripping non-digits only decides whether the number is worth matching. The comparison
        // below still uses the original number, so a null or digitless number returns 0 at once.
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        // Scans every stored preference and skips keys without the contact prefix or whose value
        // is not a set. If one number is saved under several themes, the first match in getAll's
        // map wins, and that map has no guaranteed order.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!entry.getKey().startsWith(CONTACTS_PREFIX) || !(entry.getValue() instanceof Set)) {
                continue;
            }
            for (Object stored : (Set<?>) entry.getValue()) {
                if (PhoneNumberUtils.compare(number, String.valueOf(stored))) {
                    // The id is the key's text after the prefix: theme_contacts_12 gives 12. A
                    // suffix that is not a number would throw NumberFormatException.
                    return Long.parseLong(entry.getKey().substring(CONTACTS_PREFIX.length()));
                }
            }
        }
        return 0;
    }

    /**
     * Whether a one-time event was sent already; the first ask marks it sent.
     */
    public boolean isEventSent(String label) {
        // Reading changes state: the first call for a label returns false and stores true, and
        // every later call for that label returns true.
        String key = "event_sent_" + label;
        boolean sent = prefs.getBoolean(key, false);
        if (!sent) {
            prefs.edit().putBoolean(key, true).apply();
        }
        return sent;
    }

    public boolean isStatsEnabled() {
        // Both stats and tracking default to true, so they are on until false is stored.
        return prefs.getBoolean("stats_enabled", true);
    }

    public boolean isTrackingEnabled() {
        return prefs.getBoolean("tracking_enabled", true);
    }

    public String getChannel() {
        // Returns an empty string when no channel has been set.
        return prefs.getString("channel", "");
    }

    public void setChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public void setDownloadTag(int tag) {
        prefs.edit().putInt("download_tag", tag).apply();
    }

    public void setReady(boolean ready) {
        prefs.edit().putBoolean("ready", ready).apply();
    }

    public void setLastNumber(String number) {
        prefs.edit().putString("last_number", number).apply();
    }

    /**
     * Saves a call record: a record saved before is replaced, a new one is added.
     */
    public void saveRecord(CallRecord record) {
        // Matches records by id. The loop does not stop at the first hit, so if several stored
        // records share an id, the last of them is replaced.
        List<CallRecord> records = getRecords();
        int index = records.size();
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).id == record.id) {
                index = i;
            }
        }
        // An index equal to the size means no match, so the record is appended at the end, where
        // getLastRecord will find it.
        if (index < records.size()) {
            records.set(index, record);
        } else {
            records.add(record);
        }
        JSONArray array = new JSONArray();
        try {
            for (CallRecord r : records) {
                // A null number is stored as an empty string, so after a reload getNumber gives an
                // empty string rather than null.
                array.put(new JSONObject().put("number", r.getNumber() == null ? "" : r.getNumber())
                        .put("source", r.getSource()).put("state", r.getState()).put("time", r.getTime())
                        .put("id", r.id));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString("call_records", array.toString()).apply();
    }

    public List<CallRecord> getRecords() {
        List<CallRecord> records = new ArrayList<>();
        try {
            // Rebuilt from the stored JSON on every call. Missing fields fall back to the opt
            // defaults: an empty number and 0 for source, state, time and id.
            JSONArray array = new JSONArray(prefs.getString("call_records", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                CallRecord record = new CallRecord(o.optString("number"), o.optInt("source"));
                record.setState(o.optInt("state"));
                record.setTime(o.optLong("time"));
                record.id = o.optLong("id");
                records.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }

    public CallRecord getLastRecord() {
        List<CallRecord> records = getRecords();
        // The last record is the one most recently appended, not the newest by time. Replacing a
        // record keeps its position in the list.
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }
}
