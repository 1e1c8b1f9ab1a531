/*
 * Plugs OkHttp into Glide, so remote images are fetched through a Call.Factory. Glide asks the
 * Factory for loaders, and every loader shares the factory's Call.Factory. buildLoadData pairs the
 * GlideUrl, which also serves as the cache key, with an HttpStreamFetcher that makes the request.
 * Without an explicit factory, one OkHttpClient is created on first use and shared by every
 * Factory.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Loads every GlideUrl as an InputStream through the given HTTP call factory.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * The loader only makes calls with this factory and never closes it.
     */
    public final Call.Factory factory;

    public OkHttpUrlLoader(@NonNull Call.Factory factory) {
        this.factory = factory;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
            @NonNull Options options) {
        // width, height and options are not used, so the same URL leads to the same request
        // whatever size is asked for.
        return new LoadData<>(model, new HttpStreamFetcher(factory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl urlModel) {
        // Claims every GlideUrl without inspecting it.
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile so the double-checked lock in getDefaultFactory hands other threads a fully
         * built factory.
         */
        public static volatile Call.Factory internalCallFactory;

        /**
         * Passed unchanged to every loader that build returns.
         */
        public final Call.Factory factory;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            // The no-argument form uses the process-wide client instead of creating a client for
            // each factory.
            this(getDefaultFactory());
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param factory The factory to use.
         */
        public Factory(@NonNull Call.Factory factory) {
            this.factory = factory;
        }

        /**
         * Built lazily once; the second null check inside the lock stops two racing threads from
         * each creating one.
         */
        public static Call.Factory getDefaultFactory() {
            if (internalCallFactory == null) {
                synchronized (Factory.class) {
                    if (internalCallFactory == null) {
                        internalCallFactory = new OkHttpClient();
                    }
                }
            }
            return internalCallFactory;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory registry) {
            // Every loader built here shares this factory, which is why teardown leaves it alone.
            return new OkHttpUrlLoader(factory);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
