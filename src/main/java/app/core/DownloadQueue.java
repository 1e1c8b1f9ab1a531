/*
 * A map from item id to CacheItem in which every method synchronizes on the queue. Items enter
 * only through updateState, so getCache returns null for an item until its state has been set
 * once.
 */
package app.core;

import com.CP3DApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The download queue: every download the service knows of, by item id, with its state and
 * progress.
 */
public class DownloadQueue extends ContextHolder<CP3DApp> {
    public final Map<Long, CacheItem> items = new HashMap<>();

    public DownloadQueue(CP3DApp app) {
        super(app);
    }

    /**
     * The download of the item with this id, or null when there is none.
     */
    public synchronized CacheItem getCache(long id) {
        return items.get(id);
    }

    /**
     * Sets the item's state and keeps the item in the queue.
     */
    public synchronized void updateState(CacheItem item, int state) {
        item.setState(state);
        items.put(item.getId(), item);
    }

    public synchronized void updateProgress(CacheItem item, long progress) {
        // Only changes the item itself; an item that updateState has not yet added stays out of
        // the map.
        item.setProgress(progress);
    }

    public synchronized void remove(long id) {
        items.remove(id);
    }
}
