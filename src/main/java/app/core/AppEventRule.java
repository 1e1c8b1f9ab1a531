/*
 * Keeps a process-wide list of rules read from a JSON config. Each rule pairs a top-level event
 * name with comma-separated keys and a value string. load clears the shared list and fills it
 * through parseRules. It then calls removeUnusedRules, which drops stored hashed user data whose
 * names match no rule. getRules reflects a new config only after load has run.
 */
package app.core;

import androidx.annotation.RestrictTo;

import com.facebook.appevents.UserDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AppEventRule {

    /**
     * Shared by all callers and changed in place by load and parseRules; getRules and getKeys hand
     * out copies, so later changes to those copies do not reach the shared state.
     */
    public static List<AppEventRule> rules = new ArrayList<>();

    public String eventName;
    public List<String> keys;
    public String value;

    public AppEventRule(final String eventName, final List<String> keys, final String value) {
        this.eventName = eventName;
        this.keys = keys;
        this.value = value;
    }

    public static void load(final String raw) {
        try {
            // The list is cleared before parsing, so input that is not valid JSON leaves it empty
            // and the cleanup step never runs.
            rules.clear();
            JSONObject config = new JSONObject(raw);
            AppEventRule.parseRules(config);
            removeUnusedRules();
        } catch (JSONException e) {
            // ignore malformed rules.
        }
    }

    public static void parseRules(final JSONObject config) {
        // A JSONException ends the loop early, but any rules added before it stay in the list.
        try {
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                final String eventName = keys.next();
                // An entry whose value is not an object, such as a bare string or number, is
                // skipped.
                if (!(config.get(eventName) instanceof JSONObject)) {
                    continue;
                }

                JSONObject configItem = config.getJSONObject(eventName);
                if (configItem.has("k") && configItem.has("v")) {
                    // Both fields must be present and non-empty. For example,
                    // {"e":{"k":"a,b","v":"x"}} gives a rule for e with keys [a, b] and value x.
                    if (configItem.getString("k").isEmpty() || configItem.getString("v").isEmpty()) {
                        continue;
                    }

                    rules.add(new AppEventRule(
                            eventName,
                            Arrays.asList(configItem.getString("k").split(",")),
                            configItem.getString("v")
                    ));
                }
            }
        } catch (JSONException e) {
            // ignore malformed rules.
        }
    }

    public static List<AppEventRule> getRules() {
        return new ArrayList<>(rules);
    }

    // Removes stored entries whose names no rule refers to.
    public static void removeUnusedRules() {
        Map<String, String> events = UserDataStore.getInternalHashedUserData();
        // With nothing stored there is nothing to prune. If stored data exists but the rule list
        // is empty, every stored name counts as unused.
        if (events.isEmpty()) {
            return;
        }

        Set<String> rulesEvents = new HashSet<>();
        for (AppEventRule rule : rules) {
            rulesEvents.add(rule.getEventName());
        }

        List<String> missingEvents = new ArrayList<>();
        Iterator<String> iterator = events.keySet().iterator();
        while (iterator.hasNext()) {
            String eventName = iterator.next();
            if (!rulesEvents.contains(eventName)) {
                missingEvents.add(eventName);
            }
        }

        if (!missingEvents.isEmpty()) {
            UserDataStore.removeRules(missingEvents);
        }
    }

    public List<String> getKeys() {
        return new ArrayList<>(keys);
    }

    public String getEventName() {
        return eventName;
    }

    public String getValue() {
        return value;
    }
}
