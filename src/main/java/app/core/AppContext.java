/*
 * Reads the application id from the app's manifest meta-data through the context that
 * AppContextHolder holds. It also keeps a shared set of enabled logging behaviours, guarded by the
 * set's own lock.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * The Facebook SDK's view of the app: its application id, from the manifest's
 * "com.facebook.sdk.ApplicationId" meta-data, and the logging behaviours that are switched on (none
 * until one is added).
 */
public final class AppContext {
    /**
     * Guarded by synchronizing on the set itself, as isLoggingBehaviorEnabled does; an EnumSet is
     * not thread-safe, so writers must take the same lock.
     */
    public static final Set<LoggingBehavior> enabledLoggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    /**
     * Null when the app is not running yet or its manifest names no application id.
     */
    public static String getApplicationId() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            // GET_META_DATA is needed for metaData to be filled in; without it the bundle is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object applicationId = info.metaData == null ? null : info.metaData.get("com.facebook.sdk.ApplicationId");
            // toString turns a value that the manifest gave as a number into its digits.
            return applicationId == null ? null : applicationId.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (enabledLoggingBehaviors) {
            return enabledLoggingBehaviors.contains(behavior);
        }
    }
}
