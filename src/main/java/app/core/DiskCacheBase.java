package app.core;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

/**
 * Glide's {@link DiskLruCacheFactory}: a disk cache in the directory the provider names.
 */
public class DiskCacheBase extends DiskLruCacheFactory {

    public DiskCacheBase(CacheDirectoryProvider cacheDirectoryProvider, long diskCacheSize) {
        super(cacheDirectoryProvider, diskCacheSize);
    }

    public interface CacheDirectoryProvider extends DiskLruCacheFactory.CacheDirectoryGetter {
    }
}
