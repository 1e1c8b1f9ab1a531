/*
 * Glide model loader that turns a GlideUrl into an HTTP input stream. buildLoadData first
 * canonicalises the url through an optional ModelCache keyed with zero width and height. It then
 * pairs the url with an HttpUrlFetcher that uses the TIMEOUT option, which defaults to 2500.
 * Factory keeps one cache of up to 500 entries, shared by every loader it builds.
 */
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
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Loads an {@link InputStream} for a {@link GlideUrl} over HTTP.
 */
public class HttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Timeout passed to {@link HttpUrlFetcher}.
     */
    public static final Option<Integer> TIMEOUT =
            Option.memory(
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
                    2500);

    /**
     * When this is null, buildLoadData skips canonicalisation and uses the model as given.
     */
    @Nullable
    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    public HttpUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }


    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        GlideUrl url = model;
        if (modelCache != null) {
            // Reuse a cached model when one exists.
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                // On a miss the model is stored as its own value, so a later equal GlideUrl gets
                // this first instance back and both loads share one key object.
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        // options.get falls back to the option's default, so this is 2500 unless the request sets
        // TIMEOUT.
        int timeout = options.get(TIMEOUT);
        return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Every GlideUrl is accepted.
        return true;
    }

    /**
     * The default factory for {@link HttpUrlLoader HttpUrlLoaders}.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One cache per Factory, sized 500, so every loader built from the same factory sees the
         * same canonical urls.
         */
        public final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<GlideUrl, GlideUrl>(500);

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUrlLoader(modelCache);
        }


        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
