// Stand-in for the Facebook SDK (com.facebook.appevents.UserDataStore, not served): the hashed user
// data kept for app events, by rule name, in memory.
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserDataStore {
    public static final Map<String, String> internalHashedUserData = new HashMap<>();

    /**
     * A copy of the stored data.
     */
    public static synchronized Map<String, String> getInternalHashedUserData() {
        return new HashMap<>(internalHashedUserData);
    }

    /**
     * Removes the data stored under these rule names.
     */
    public static synchronized void removeRules(List<String> rules) {
        internalHashedUserData.keySet().removeAll(new ArrayList<>(rules));
    }
}
