// Stand-in for the Facebook SDK (com.facebook.internal fetched app settings manager, not served):
// the app settings fetched so far, by application id. No settings server is reachable here, so
// none are ever fetched.
package com.facebook.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FetchedAppSettingsManager {
    public static final Map<String, FetchedAppSettings> fetchedSettings = new ConcurrentHashMap<>();

    /**
     * The settings already fetched for the application id, without fetching; null when there are
     * none.
     */
    public static FetchedAppSettings getAppSettingsWithoutQuery(String applicationId) {
        return applicationId == null ? null : fetchedSettings.get(applicationId);
    }
}
