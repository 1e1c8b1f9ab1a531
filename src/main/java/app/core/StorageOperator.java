/*
 * Contract for the stored download records: loading them grouped by state, changing one record's
 * size by id, and wiping all records.
 */
package app.core;

import java.util.List;
import java.util.Map;

/**
 * The stored download records as the cache service reads and repairs them.
 */
public interface StorageOperator {

    /**
     * The stored downloads, grouped by state.
     */
    Map<Integer, List<CacheFile>> loadItems() throws Exception;

    /**
     * Sets the recorded size of the download with this id.
     */
    void updateSize(long id, double size);

    /**
     * Drops every stored record.
     */
    void reset();
}
