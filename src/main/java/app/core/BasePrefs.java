/*
 * Keeps a context for preference subclasses. getKey turns a string resource into a key through
 * PinyinUtil.getFormattedString, using the context it is passed rather than the stored one.
 */
package app.core;

import android.content.Context;

/**
 * Base of the preference stores; a key may come from a string resource.
 */
public class BasePrefs {
    public final Context context;

    public BasePrefs(Context context) {
        this.context = context;
    }

    public String getKey(Context context, int resId) {
        return PinyinUtil.getFormattedString(context, resId);
    }
}
