package com.facebook.internal;

import android.util.Log;

import app.core.AppContext;
import app.core.LoggingBehavior;

import java.util.HashMap;
import java.util.Map;

public class Eqcl {
    /**
     * Maps substrings to their replacements for every logged message. It is shared across all
     * instances and guarded by the class lock.
     */
    public static final HashMap<String, String> e = new HashMap<>();

    public final LoggingBehavior a;
    public final String b;
    public StringBuilder c;
    public int d = Log.DEBUG;

    public Eqcl(LoggingBehavior behavior, String tag) {
        SDX07.a(tag, "tag");
        this.a = behavior;
        // Every instance tag carries the "FacebookSDK." prefix.
        this.b = "FacebookSDK." + tag;
        c = new StringBuilder();
    }

    public static void a(LoggingBehavior behavior,
                         int priority,
                         String tag,
                         String string) {
        if (AppContext.isLoggingBehaviorEnabled(behavior)) {
            // Registered substrings are masked before the text reaches logcat.
            string = d(string);
            // This avoids doubling the prefix on tags built by the constructor.
            if (!tag.startsWith("FacebookSDK.")) {
                tag = "FacebookSDK." + tag;
            }

            Log.println(priority, tag, string);

            if (behavior == LoggingBehavior.DEVELOPER_ERRORS) {
                // Prints the caller's stack trace to stderr alongside the message.
                new Exception().printStackTrace();
            }
        }
    }

    public static void a(LoggingBehavior behavior,
                         int priority,
                         String tag,
                         String format, Object... args) {
        // The enabled check comes first, so String.format is skipped entirely when logging is off.
        if (AppContext.isLoggingBehaviorEnabled(behavior)) {
            a(behavior, priority, tag, String.format(format, args));
        }
    }

    public static void a(LoggingBehavior behavior,
                         String tag,
                         String string) {
        a(behavior, Log.DEBUG, tag, string);
    }

    public static void a(LoggingBehavior behavior,
                         String tag,
                         String format,
                         Object... args) {
        if (AppContext.isLoggingBehaviorEnabled(behavior)) {
            a(behavior, Log.DEBUG, tag, String.format(format, args));
        }
    }

    public static synchronized void a(String ugly, String nice) {
        e.put(ugly, nice);
    }

    public static synchronized void c(String accessToken) {
        // A token is registered for masking only when token logging is disabled.
        if (!AppContext.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)) {
            a(accessToken, "ACCESS_TOKEN_REMOVED");
        }
    }

    public static synchronized String d(String original) {
        // HashMap order is unspecified, so overlapping keys can be replaced in any order.
        for (Map.Entry<String, String> item : e.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();
            original = original.replace(key, value);
        }
        return original;
    }

    /**
     * Emits the buffer and resets it, even if nothing was appended.
     */
    public void a() {
        b(c.toString());
        c = new StringBuilder();
    }

    public void a(String string) {
        if (b()) {
            c.append(string);
        }
    }

    public void a(String key, Object value) {
        // Appends a line such as "  name:\tvalue\n".
        a("  %s:\t%s\n", key, value);
    }

    public void a(String format, Object... args) {
        if (b()) {
            c.append(String.format(format, args));
        }
    }

    public void b(String string) {
        a(a, d, b, string);
    }

    public final boolean b() {
        return AppContext.isLoggingBehaviorEnabled(a);
    }
}
