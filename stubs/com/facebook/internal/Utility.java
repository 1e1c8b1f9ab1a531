// Stand-in for the Facebook SDK (com.facebook.internal utilities, not served): the name an activity
// is logged under.
package com.facebook.internal;

import android.app.Activity;

public final class Utility {

    /**
     * The activity's simple class name, or "null" for no activity.
     */
    public static String getActivityName(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }
}
