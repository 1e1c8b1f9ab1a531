/*
 * Lets Glide load MediaStore video URIs as InputStreams of their prebuilt thumbnails. handles
 * limits the loader to video content URIs. buildLoadData further requires a thumbnail-sized
 * request with no specific frame, and ThumbFetcher does the actual MediaStore read. When
 * buildLoadData returns null, the request is left to the other registered loaders.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

public class UriStreamLoader implements ModelLoader<Uri, InputStream> {
    public final Context appContext;

    public UriStreamLoader(Context context) {
        // Holding the application context rather than the caller's context keeps the loader from
        // retaining a screen that may be destroyed.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        if (
            // only thumbnail-sized requests without a specific target frame are handled
            !(MediaStoreUtil.isThumbnailSize(width, height) && isUnsetLimit(options))) {
            return null;
        }
        // The key depends only on the URI, not on the requested width or height.
        return new LoadData<InputStream>(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(appContext, uri));
    }

    // A target frame value of -1 means the default frame was requested
    public final boolean isUnsetLimit(Options options) {
        // A missing value makes the check fail, so the request is declined.
        Long duration = options.get(VideoDecoder.TARGET_FRAME);
        return duration != null && duration == -1;
    }

    public static class UriStreamLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context appContext;

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory modelRegistry) {
            return new UriStreamLoader(appContext);
        }

        public UriStreamLoaderFactory(Context context) {
            // The context is stored as given; the loader built from it converts it to the
            // application context.
            this.appContext = context;
        }

        @Override
        public void teardown() {
        }
    }
}
