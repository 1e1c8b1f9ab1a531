/*
 * Glide loader for MediaStore image URIs that serves only thumbnail-sized requests, fetching them
 * through Glide's ThumbFetcher. handles() selects the URIs, and buildLoadData() returns data only
 * when the requested size passes the thumbnail check. The nested factory builds a loader from the
 * context it was given.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

public class ContentUriStreamLoader implements ModelLoader<Uri, InputStream> {

    public final Context appContext;

    public ContentUriStreamLoader(Context context) {
        // Keeps the application context, so the loader holds on to no shorter-lived context passed
        // in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height)) {

            return new LoadData<>(new ObjectKey(uri),
                    ThumbFetcher.buildImageFetcher(appContext, uri));

        }
        // Returning null declines larger requests, leaving Glide to try another registered loader
        // for this URI.
        return null;
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static class ContentUriStreamFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context appContext;

        public ContentUriStreamFactory(Context context) {
            this.appContext = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriStreamLoader(appContext);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
