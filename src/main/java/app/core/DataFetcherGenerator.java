/*
 * One step of a load that tries data fetchers in turn and reports each result through
 * FetcherReadyCallback.
 */
package app.core;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Starts data fetchers one after another for a load (Glide keeps its own one package-private).
 */
public interface DataFetcherGenerator {

    /**
     * Starts the next fetcher; false when none is left to try.
     */
    boolean startNext();

    /**
     * Stops the fetcher that is in progress.
     */
    void cancel();

    /**
     * Gets the outcome of a fetch. onDataFetcherReady brings the source key, possibly null data,
     * the fetcher, the source and the key tried; onDataFetcherFailed brings the key tried and the
     * exception.
     */
    interface FetcherReadyCallback {

        void onDataFetcherReady(Key sourceKey, @Nullable Object data, DataFetcher<?> fetcher,
                DataSource dataSource, Key attemptedKey);

        void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher,
                DataSource dataSource);
    }
}
