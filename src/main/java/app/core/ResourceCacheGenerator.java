/*
 * Searches the disk cache for already transformed resources. For each pair of source key and
 * registered resource class, it builds a key that also covers signature, size, transformation and
 * options, and asks the disk cache for a file. On a hit, that file's model loaders are tried until
 * one yields load data whose data class has a load path, and its fetcher starts with this object
 * as callback. The indices persist between startNext calls, so a later call resumes after the last
 * loader, class or key tried. Results reach the FetcherReadyCallback tagged RESOURCE_DISK_CACHE.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;

/**
 * Looks up cached resource files for each cache key and resource class, then starts loading the
 * first one a model loader can handle.
 */
public class ResourceCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {

    public final DecodeHelper<?> helper;
    public final DataFetcherGenerator.FetcherReadyCallback callback;
    /**
     * resourceClassIndex indexes resourceClasses (inner loop) and sourceIdIndex indexes sourceIds
     * (outer loop). Starting at -1 makes the first increment land on 0.
     */
    public int resourceClassIndex;
    public int sourceIdIndex;
    public Key sourceKey;
    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    /**
     * Volatile, and cancel copies it to a local before the null check, so cancel acts on one
     * reference even while startNext reassigns it.
     */
    public volatile ModelLoader.LoadData<?> loadData;
    public File cacheFile;
    public ResourceCacheKey originalKey;

    public ResourceCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback cb) {
        this.resourceClassIndex = -1;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public boolean startNext() {
        List<Key> sourceIds = helper.getCacheKeys();
        // Without any cache keys there is nothing to look up, so no fetcher is started.
        if (sourceIds.isEmpty()) {
            return false;
        }

        List<Class<?>> resourceClasses = helper.getRegisteredResourceClasses();
        if (resourceClasses.isEmpty()) {
            // With no resource classes, a File transcode target makes this generator simply report
            // nothing to try. Any other target has no load path at all and fails.
            if (File.class.equals(helper.getTranscodeClass())) {
                return false;
            }
            throw new IllegalStateException("Failed to find any load path from "
                    + helper.getModelClass() + " to " + helper.getTranscodeClass());
        }

        // A cache miss leaves modelLoaders untouched, so the loop keeps advancing. Example with 2
        // source keys and 3 classes: pairs go (0,0),(0,1),(0,2),(1,0),(1,1),(1,2). The next step
        // sets sourceIdIndex to 2 and returns false.
        while (modelLoaders == null || !hasNextModelLoader()) {
            resourceClassIndex++;
            if (resourceClassIndex >= resourceClasses.size()) {
                sourceIdIndex++;
                if (sourceIdIndex >= sourceIds.size()) {
                    return false;
                }
                resourceClassIndex = 0;
            }

            Key sourceId = sourceIds.get(sourceIdIndex);
            Class<?> resourceClass = resourceClasses.get(resourceClassIndex);
            Transformation transformation = helper.getTransformation(resourceClass);
            originalKey = new ResourceCacheKey(
                    helper.getArrayPool(),
                    sourceId,
                    helper.getSignature(),
                    helper.getWidth(),
                    helper.getHeight(),
                    transformation,
                    resourceClass,
                    helper.getOptions());
            cacheFile = helper.getDiskCache().get(originalKey);
            if (cacheFile != null) {
                // On a hit the loader list is replaced and its index reset, so the loaders of the
                // new file are tried from the start.
                this.sourceKey = sourceId;
                modelLoaders = helper.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }

        loadData = null;
        boolean started = false;
        while (!started && hasNextModelLoader()) {
            // The index moves past each loader tried, so a later startNext resumes with the next
            // loader for the same cache file.
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData = modelLoader.buildLoadData(
                    cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
            // Loaders that give no load data, or data no load path can decode, are skipped without
            // starting anything.
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(helper.getPriority(), this);
            }
        }
        return started;
    }

    public final boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void onDataReady(Object data) {
        // sourceKey is the source id whose cache file was hit, not the full cache key, which is
        // passed last.
        callback.onDataFetcherReady(
                sourceKey,
                data,
                loadData.fetcher,
                DataSource.RESOURCE_DISK_CACHE,
                originalKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        callback.onDataFetcherFailed(originalKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }

    @Override
    public void cancel() {
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }
}
