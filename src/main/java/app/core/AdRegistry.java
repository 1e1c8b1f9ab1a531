/*
 * Singleton holding the parsed ad configuration. load reads the raw JSON resource into one string.
 * parse then walks the "scenes" array, builds a SceneInfo plus a channel list for each entry, and
 * stores the pair under the scene's code. Callers look a scene up with getAd by that same code.
 * Every load starts from an empty map, so a reload replaces the scenes rather than merging them.
 */
package app.core;

import android.content.Context;
import android.util.SparseArray;

import color.phone.theme.videotone.hd3d.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad configuration, res/raw/ads_config.json: each scene's switch, limits and waterfall of
 * channels, kept by scene code, and whether flagged themes are filtered out.
 */
public class AdRegistry {
    /**
     * Created on the first getInstance call; the synchronized getter hands all threads one object.
     */
    public static AdRegistry instance;
    /**
     * Keyed by StepType.getCode(). A later entry for the same scene replaces an earlier one.
     */
    public final SparseArray<SceneAd> ads = new SparseArray<>();
    /**
     * Stays false when the configuration omits "filter".
     */
    public boolean filterEnabled;

    public static synchronized AdRegistry getInstance() {
        if (instance == null) {
            instance = new AdRegistry();
        }
        return instance;
    }

    /**
     * Null when the configuration has no entry for the code.
     */
    public SceneAd getAd(int code) {
        return ads.get(code);
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    /**
     * Reads the configuration; an unreadable one leaves every scene without an ad.
     */
    public void load(Context context) {
        // Cleared before reading, so no scene from an earlier load survives. If parsing fails
        // part-way, the scenes already put stay.
        ads.clear();
        // try-with-resources closes the stream on both the success and the error path.
        try (InputStream in = context.getResources().openRawResource(R.raw.ads_config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4 KB chunks until read returns -1 at end of stream; the output buffer
            // grows as needed.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decodes only after the whole resource is read, so a multi-byte UTF-8 character split
            // across two chunks stays whole.
            parse(new JSONObject(out.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            // The error is only printed; the caller is not told that loading failed.
            e.printStackTrace();
        }
    }

    public void parse(JSONObject config) throws JSONException {
        filterEnabled = config.optBoolean("filter", false);
        // getJSONArray throws when "scenes" is missing, and load catches that.
        JSONArray scenes = config.getJSONArray("scenes");
        for (int i = 0; i < scenes.length(); i++) {
            JSONObject entry = scenes.getJSONObject(i);
            StepType type = StepType.fromName(entry.getString("scene"));
            // Unknown scene names are skipped without an error.
            if (type == null) {
                continue;
            }
            // Missing fields default to enabled, an interval of 0 hours, 0 maximum shows and a
            // refresh of 0 hours. The doubles are narrowed to float, so 1.5 stays 1.5f.
            SceneInfo info = new SceneInfo(entry.optBoolean("enabled", true),
                    (float) entry.optDouble("interval_hours", 0),
                    entry.optInt("max_shows", 0),
                    (float) entry.optDouble("refresh_hours", 0));
            List<ChannelInfo> channels = new ArrayList<>();
            JSONArray list = entry.optJSONArray("channels");
            // A missing "channels" array gives the scene an empty list rather than an error.
            for (int j = 0; list != null && j < list.length(); j++) {
                ChannelInfo channel = createChannel(type, list.getJSONObject(j));
                // Unknown channel types are dropped, so a scene can end up with fewer channels
                // than its entry lists.
                if (channel != null) {
                    channels.add(channel);
                }
            }
            // The channels keep the order of the JSON array.
            ads.put(type.getCode(), new SceneAd(info, channels));
        }
    }

    /**
     * A channel of one of the known types, or null for an unknown type.
     */
    public ChannelInfo createChannel(StepType scene, JSONObject spec) throws JSONException {
        // A missing unit becomes an empty string, which the channels' load methods reject with
        // AdLoadException.
        String unit = spec.optString("unit", "");
        // getString throws when "type" is missing. That aborts the whole parse, which load then
        // catches.
        switch (spec.getString("type")) {
            case "am_native":
                return new AmNativeChannel(scene, unit);
            case "am_banner":
                // Only the AdMob banner reads "size", defaulting to "BANNER".
                return new AmBannerChannel(scene, unit, spec.optString("size", "BANNER"));
            case "am_interstitial":
                return new AmInterstitialChannel(scene, unit);
            case "am_reward":
                return new AmRewardChannel(scene, unit);
            case "fb_native":
                return new FbNativeChannel(scene, unit);
            case "fb_interstitial":
                return new FbInterstitialChannel(scene, unit);
            case "mp_native":
                return new MpNativeChannel(scene, unit);
            case "mp_banner":
                return new MpBannerChannel(scene, unit);
            case "mp_interstitial":
                return new MpInterstitialChannel(scene, unit);
            case "web":
                return new WebInterstitialChannel(scene, unit);
            case "direct":
                return new DirectInterstitialChannel(scene, unit);
            default:
                return null;
        }
    }
}
