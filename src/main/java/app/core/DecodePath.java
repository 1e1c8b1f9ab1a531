/*
 * An interface for one decode route: decode takes the fetcher's data at a target width and height
 * with options, and returns the transcoded resource or throws GlideException.
 */
package app.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

/**
 * One way from fetched data to a transcoded resource (Glide's own callback type is
 * package-private).
 */
public interface DecodePath<Data, ResourceType, Transcode> {

    Resource<Transcode> decode(DataFetcher<Data> fetcher, int width, int height,
            @NonNull Options options, DecodeCallback<ResourceType> callback) throws GlideException;

    /**
     * Declares no methods; it only fixes the intermediate resource type for the callback that
     * decode takes.
     */
    interface DecodeCallback<ResourceType> {
    }
}
