/*
 * Tries a list of decode paths in order for one data, resource and transcode class triple, and
 * returns the first non-null result. load borrows a throwable list from the shared pool and passes
 * it to loadWithPaths, which collects each path's GlideException. The list is released in finally
 * whether decoding succeeds or throws. When no path yields a result, a GlideException is thrown
 * that carries failureMessage and a copy of the collected causes.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.GlideException;

public class LoadPath<Data, ResourceType, Transcode> {
    public final Pools.Pool<List<Throwable>> listPool;
    public final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
    public final String failureMessage;

    public LoadPath(Class<Data> dataClass, Class<ResourceType> resourceClass,
                    Class<Transcode> transcodeClass,
                    List<DecodePath<Data, ResourceType, Transcode>> decodePaths, Pools.Pool<List<Throwable>> listPool) {
        this.listPool = listPool;
        this.decodePaths = Preconditions.checkNotNull(decodePaths);
        // Built once so every failure reuses it, e.g. Failed
        // LoadPath{InputStream->Bitmap->Drawable}.
        failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->"
                + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
    }

    public Resource<Transcode> load(
            DataFetcher<Data> fetcher,
            @NonNull Options options,
            int width,
            int height,
            DecodePath.DecodeCallback<ResourceType> decodeCallback)
            throws GlideException {
        // A null from the pool is rejected by checkNotNull before any decoding starts.
        List<Throwable> throwables = Preconditions.checkNotNull(listPool.acquire());
        try {
            return loadWithPaths(fetcher, options, width, height, decodeCallback, throwables);
        } finally {
            // The list goes back to the pool even when loadWithPaths throws, so it must not be
            // used after this point.
            listPool.release(throwables);
        }
    }

    public final Resource<Transcode> loadWithPaths(
            DataFetcher<Data> fetcher,
            @NonNull Options options,
            int width,
            int height,
            DecodePath.DecodeCallback<ResourceType> decodeCallback,
            List<Throwable> throwables)
            throws GlideException {
        Resource<Transcode> result = null;
        for (int i = 0, size = decodePaths.size(); i < size; i++) {
            DecodePath<Data, ResourceType, Transcode> path = decodePaths.get(i);
            try {
                // A throwing path leaves result null, so the loop continues to the next path; the
                // first non-null result stops it.
                result = path.decode(fetcher, width, height, options, decodeCallback);
            } catch (GlideException e) {
                throwables.add(e);
            }
            if (result != null) {
                break;
            }
        }

        if (result == null) {
            // The causes are copied because the pooled list is released and reused after this
            // exception is thrown.
            throw new GlideException(failureMessage, new ArrayList<>(throwables));
        }

        return result;
    }

    @Override
    public String toString() {
        return "LoadPath{"
                + "decodePaths=" + Arrays.toString(decodePaths.toArray())
                + '}';
    }
}
