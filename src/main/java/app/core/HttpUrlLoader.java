package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.data.HttpUrlFetcher;

/**
 * Loads an {@link InputStream} for a {@link UrlModel} over HTTP.
 */
public class HttpUrlLoader implements ModelLoader<UrlModel, InputStream> {
    /**
     * Timeout passed to {@link HttpUrlFetcher}.
     */
    public static final Option<Integer> TIMEOUT =
            Option.memory(
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
                    2500);

    @Nullable
    public final ModelCache<UrlModel, UrlModel> modelCache;

    public HttpUrlLoader(@Nullable ModelCache<UrlModel, UrlModel> modelCache) {
        this.modelCache = modelCache;
    }


    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull UrlModel model, int width, int height, @NonNull Options options) {
        // With a cache, an equal model is swapped for the first cached instance. The key uses 0x0,
        // so size plays no part, and a miss stores the model itself.
        UrlModel url = model;
        if (modelCache != null) {
            // Reuse a cached model when one exists.
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        // This is 2500 unless the options set another value.
        int timeout = options.get(TIMEOUT);
        return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(@NonNull UrlModel model) {
        // Every UrlModel is accepted.
        return true;
    }

    /**
     * The default factory for {@link HttpUrlLoader HttpUrlLoaders}.
     */
    public static class Factory implements ModelLoaderFactory<UrlModel, InputStream> {
        /**
         * All loaders built by one factory share this cache of 500 entries.
         */
        public final ModelCache<UrlModel, UrlModel> modelCache = new ModelCache<UrlModel, UrlModel>(500);

        @NonNull
        @Override
        public ModelLoader<UrlModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUrlLoader(modelCache);
        }


        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
