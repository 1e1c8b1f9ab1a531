// Stand-in for the Facebook SDK (com.facebook.internal feature manager, not served): whether an SDK
// feature is switched on. Features are switched on by the server's gatekeepers, which are not
// reachable here, so the set of enabled features stays as it starts: empty.
package com.facebook.internal;

import java.util.EnumSet;
import java.util.Set;

public final class qx9 {

    public enum aG {
        CodelessEvents
    }

    public interface eq {
        void a(boolean enabled);
    }

    public static final Set<aG> enabledFeatures = EnumSet.noneOf(aG.class);

    /**
     * Tells the callback whether the feature is enabled.
     */
    public static void a(aG feature, eq callback) {
        callback.a(enabledFeatures.contains(feature));
    }
}
