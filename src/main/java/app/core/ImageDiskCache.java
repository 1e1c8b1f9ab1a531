/*
 * Configures Glide's disk LRU cache inside the app's internal cache directory. By default it uses
 * a subdirectory named image_manager_disk_cache with a 250 MiB cap.
 */
package app.core;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public final class ImageDiskCache extends DiskLruCacheFactory {

    public ImageDiskCache(Context context) {
        // 1024 * 1024 * 250 = 262,144,000 bytes, which fits in an int before it is widened to the
        // long parameter.
        this(context, "image_manager_disk_cache", 1024 * 1024 * 250);
    }

    public ImageDiskCache(final Context context, final String dirName, long diskCacheSize) {
        super(
              new DiskLruCacheFactory.CacheDirectoryGetter() {
                  @Override
                  public File getCacheDirectory() {
                      // The directory is resolved each time the getter runs. Null is returned when
                      // there is no cache dir, and a null dirName uses the cache dir itself.
                      final File cacheDirectory = context.getCacheDir();
                      if (cacheDirectory == null) {
                          return null;
                      }
                      if (dirName != null) {
                          return new File(cacheDirectory, dirName);
                      }
                      return cacheDirectory;
                  }
              },
              diskCacheSize);
    }
}
