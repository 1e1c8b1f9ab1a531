/*
 * Answers static questions about what the app may do: runtime permissions, the draw-over-apps
 * grant, notification-listener access, the keyguard lock and the device maker. Only isBlocked uses
 * the stored context, so init must run before it. The other checks take the caller's context and
 * need no setup.
 */
package app.core;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Checks of what the app is allowed to do.
 */
public class AccessChecker {

    /**
     * Set by init to the application context. isBlocked dereferences it, so calling isBlocked
     * before init throws NullPointerException.
     */
    public static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app may draw over other apps (the call screen overlay, the lock screen).
     */
    public static boolean hasSpecialAccess(Context context) {
        // Below Android M the overlay grant comes with the install, so it counts as held without
        // asking Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Whether the app has notification access (it is an enabled notification listener).
     */
    public static boolean hasNotificationAccess(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // Tests the secure setting's listener list as a substring match. When no listener is
        // enabled the setting is null, which gives false.
        return listeners != null && listeners.contains(context.getPackageName());
    }

    /**
     * Whether the keyguard is locked, so a screen cannot come up at once.
     */
    public static boolean isBlocked() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as not locked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
