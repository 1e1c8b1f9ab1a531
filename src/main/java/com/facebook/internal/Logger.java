/*
 * Writes messages to logcat only when AppContext reports their LoggingBehavior enabled, after
 * masking every registered substring. The static log overloads send one message straight out,
 * formatting it only when enabled and defaulting to DEBUG. An instance instead collects text
 * through append and appendKeyValue and emits it with log(), using its own behavior, tag and
 * priority. registerAccessToken fills the shared replacement map that replaceStrings applies, and
 * both hold the class lock.
 */
package com.facebook.internal;

import android.util.Log;

import app.core.AppContext;
import app.core.LoggingBehavior;

import java.util.HashMap;
import java.util.Map;

public class Logger {
    /**
     * Maps substrings to their replacements for every logged message. It is shared across all
     * instances and guarded by the class lock.
     */
    public static final HashMap<String, String> stringsToReplace = new HashMap<>();

    public final LoggingBehavior behavior;
    public final String tag;
    public StringBuilder contents;
    /**
     * Used by logString and the no-argument log; it is public and mutable, so a caller can change
     * it before emitting.
     */
    public int priority = Log.DEBUG;

    public Logger(LoggingBehavior behavior, String tag) {
        Validate.notNullOrEmpty(tag, "tag");
        this.behavior = behavior;
        // Every instance tag carries the "FacebookSDK." prefix.
        this.tag = "FacebookSDK." + tag;
        contents = new StringBuilder();
    }

    public static void log(LoggingBehavior behavior,
                         int priority,
                         String tag,
                         String string) {
        if (AppContext.isLoggingBehaviorEnabled(behavior)) {
            // Registered substrings are masked before the text reaches logcat.
            string = replaceStrings(string);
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

    public static void log(LoggingBehavior behavior,
                         int priority,
                         String tag,
                         String format, Object... args) {
        // The enabled check comes first, so String.format is skipped entirely when logging is off.
        if (AppContext.isLoggingBehaviorEnabled(behavior)) {
            log(behavior, priority, tag, String.format(format, args));
        }
    }

    public static void log(LoggingBehavior behavior,
                         String tag,
                         String string) {
        log(behavior, Log.DEBUG, tag, string);
    }

    public static void log(LoggingBehavior behavior,
                         String tag,
                         String format,
                         Object... args) {
        if (AppContext.isLoggingBehaviorEnabled(behavior)) {
            log(behavior, Log.DEBUG, tag, String.format(format, args));
        }
    }

    /**
     * A repeated key keeps only its latest replacement.
     */
    public static synchronized void registerStringToReplace(String ugly, String nice) {
        stringsToReplace.put(ugly, nice);
    }

    public static synchronized void registerAccessToken(String accessToken) {
        // A token is registered for masking only when token logging is disabled.
        if (!AppContext.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)) {
            registerStringToReplace(accessToken, "ACCESS_TOKEN_REMOVED");
        }
    }

    /**
     * Every occurrence of each key is replaced. With "abc" registered as an access token,
     * "token=abc&x=abc" comes back as "token=ACCESS_TOKEN_REMOVED&x=ACCESS_TOKEN_REMOVED". With
     * nothing registered, the text is returned unchanged.
     */
    public static synchronized String replaceStrings(String original) {
        // HashMap order is unspecified, so overlapping keys can be replaced in any order.
        for (Map.Entry<String, String> item : stringsToReplace.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();
            original = original.replace(key, value);
        }
        return original;
    }

    /**
     * Emits the buffer and resets it, even if nothing was appended.
     */
    public void log() {
        logString(contents.toString());
        contents = new StringBuilder();
    }

    /**
     * Text appended while the behavior is disabled is dropped, not kept, so enabling it later
     * brings none of it back.
     */
    public void append(String string) {
        if (shouldLog()) {
            contents.append(string);
        }
    }

    public void appendKeyValue(String key, Object value) {
        // Appends a line such as "  name:\tvalue\n".
        append("  %s:\t%s\n", key, value);
    }

    public void append(String format, Object... args) {
        if (shouldLog()) {
            contents.append(String.format(format, args));
        }
    }

    /**
     * Goes through the static log, so the enabled check, masking and tag rule all apply; the tag
     * already has its prefix, so the prefix is not doubled.
     */
    public void logString(String string) {
        log(behavior, priority, tag, string);
    }

    /**
     * AppContext is asked on every call and nothing is cached here, so a change to the enabled
     * behaviors takes effect on the next append.
     */
    public final boolean shouldLog() {
        return AppContext.isLoggingBehaviorEnabled(behavior);
    }
}
