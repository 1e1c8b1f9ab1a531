// Stand-in for the Facebook SDK (com.facebook.internal feature manager, not served): whether an SDK
// feature is switched on. Features are switched on by the server's gatekeepers, which are not
// reachable here, so the set of enabled features stays as it starts: empty.
package com.facebook.internal;

import java.util.EnumSet;
import java.util.Set;

public final class FeatureManager {

    public enum Feature {
        CodelessEvents
    }

    public interface Callback {
        void onCompleted(boolean enabled);
    }

    public static final Set<Feature> enabledFeatures = EnumSet.noneOf(Feature.class);

    /**
     * Tells the callback whether the feature is enabled.
     */
    public static void checkFeature(Feature feature, Callback callback) {
        // Answers at once here; the SDK may first fetch gatekeepers asynchronously.
        callback.onCompleted(enabledFeatures.contains(feature));
    }
}
