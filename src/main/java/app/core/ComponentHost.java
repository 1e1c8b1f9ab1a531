/*
 * Callbacks through which modules pass messages and loaded cache items up.
 */
package app.core;

import android.os.Message;

/**
 * The application as its modules see it: it hands on their messages and loaded configs.
 */
public interface ComponentHost {
    void onMessage(Message msg);

    void onConfigLoaded(CacheItem item);
}
