/*
 * Stores each download as a JSON string in the private file_cache preferences, keyed by the item
 * id's decimal text. insert writes a full record. updateStatus and updateSize read a record back,
 * change some fields and rewrite it. loadItems rebuilds CacheFile objects grouped by state. Every
 * write uses apply, so later reads through the same preferences see it at once.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.CP3DApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored record of each download (SharedPreferences "file_cache", one JSON object per item
 * id), so that the downloads and their sizes outlive the process.
 */
public class FileCacheDao extends ContextHolder<CP3DApp> implements StorageOperator {
    public final SharedPreferences prefs;

    public FileCacheDao(CP3DApp app) {
        super(app);
        prefs = app.getSharedPreferences("file_cache", Context.MODE_PRIVATE);
    }

    /**
     * Stores the item's record, replacing any earlier one, and returns the record's id (the item
     * id).
     */
    public long insert(CacheFile item) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("id", item.getId());
        record.put("state", item.getState());
        // A null path or url leaves its key out, because JSONObject.put with null removes the
        // mapping. The optString calls with a null fallback in loadItems then return null again.
        record.put("path", item.getPath());
        record.put("url", item.getUrl());
        // Stored by enum name so that loadItems can restore it with valueOf; a null type leaves
        // the key out in the same way.
        record.put("type", item.getType() == null ? null : item.getType().name());
        record.put("total_size", item.getTotalSize());
        record.put("size", item.getSize());
        record.put("progress", item.getProgress());
        record.put("time", item.getTimestamp());
        // Keyed by the id's text, so id 42 is stored under "42" and a second insert of the same id
        // overwrites the first.
        prefs.edit().putString(String.valueOf(item.getId()), record.toString()).apply();
        return item.getId();
    }

    public void updateStatus(long id, int state, double totalSize, long progress) throws JSONException {
        JSONObject record = read(id);
        // An id with no stored record is ignored rather than created.
        if (record == null) {
            return;
        }
        record.put("state", state);
        record.put("total_size", totalSize);
        record.put("progress", progress);
        prefs.edit().putString(String.valueOf(id), record.toString()).apply();
    }

    @Override
    public void updateSize(long id, double size) {
        // This override declares no checked exception, so a JSON error from a corrupt record is
        // caught and logged, and the size is not saved.
        try {
            JSONObject record = read(id);
            if (record == null) {
                return;
            }
            record.put("size", size);
            prefs.edit().putString(String.valueOf(id), record.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void delete(long id) {
        prefs.edit().remove(String.valueOf(id)).apply();
    }

    @Override
    public Map<Integer, List<CacheFile>> loadItems() throws JSONException {
        Map<Integer, List<CacheFile>> items = new HashMap<>();
        // Every value in the file is cast to String. A malformed record throws JSONException out
        // of the whole load.
        for (Object value : prefs.getAll().values()) {
            JSONObject record = new JSONObject((String) value);
            CacheFile item = new CacheFile();
            item.setId(record.getLong("id"));
            // The record id and the item id both come from the one stored id, because insert
            // stores only one.
            item.setRecordId(record.getLong("id"));
            item.setState(record.getInt("state"));
            item.setPath(record.optString("path", null));
            item.setUrl(record.optString("url", null));
            String type = record.optString("type", null);
            // An enum name that does not match a DownloadType makes valueOf throw
            // IllegalArgumentException.
            item.setType(type == null ? null : DownloadType.valueOf(type));
            item.setTotalSize(record.optDouble("total_size", 0));
            item.setSize(record.optDouble("size", 0));
            item.setProgress(record.optLong("progress", 0));
            item.setTimestamp(record.optLong("time", 0));
            // Keys are states, and each list holds that state's items in no fixed order.
            List<CacheFile> list = items.get(item.getState());
            if (list == null) {
                list = new ArrayList<>();
                items.put(item.getState(), list);
            }
            list.add(item);
        }
        return items;
    }

    @Override
    public void reset() {
        prefs.edit().clear().apply();
    }

    public JSONObject read(long id) throws JSONException {
        String value = prefs.getString(String.valueOf(id), null);
        // Returns null when no record exists; a stored string that is not JSON throws.
        return value == null ? null : new JSONObject(value);
    }
}
