/*
 * Pairs Glide's singleton with an optional RequestManager. get(context) builds a loader with no
 * manager, for pool and cache access only. The with(...) factories add a manager whose requests
 * follow the given activity, fragment or context, and only those loaders can build requests
 * through asBitmap, load and loadBytes, each wrapping the manager's builder in an ImageRequest.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * The app's entry to Glide: get(...) reaches the Glide singleton, with(...) starts requests bound
 * to an activity, fragment or context.
 */
public final class ImageLoader {
    public final Glide glide;
    @Nullable
    public final RequestManager requestManager;

    public ImageLoader(@NonNull Glide glide, @Nullable RequestManager requestManager) {
        this.glide = glide;
        this.requestManager = requestManager;
    }

    @NonNull
    public static ImageLoader get(@NonNull Context context) {
        // requestManager stays null here, so only getBitmapPool and recycle may be used on this
        // loader.
        return new ImageLoader(Glide.get(context), null);
    }

    @NonNull
    public static ImageLoader with(@NonNull Activity activity) {
        // A new loader object per call; Glide keeps the singleton and the manager for each
        // activity.
        return new ImageLoader(Glide.get(activity), Glide.with(activity));
    }

    /**
     * Requests follow the fragment's lifecycle; the fragment must be attached.
     */
    @NonNull
    public static ImageLoader with(@NonNull Fragment fragment) {
        return new ImageLoader(Glide.get(fragment.requireContext()), Glide.with(fragment));
    }

    @NonNull
    public static ImageLoader with(@NonNull Context context) {
        // An Activity context binds to that activity; other contexts get the application-wide
        // manager.
        return new ImageLoader(Glide.get(context), Glide.with(context));
    }

    @NonNull
    public BitmapPool getBitmapPool() {
        return glide.getBitmapPool();
    }

    /**
     * Drops Glide's memory caches (bitmap pool, array pool, memory cache).
     */
    public void recycle() {
        glide.clearMemory();
    }

    @NonNull
    public ImageRequest<Bitmap> asBitmap() {
        return new ImageRequest<>(Bitmap.class, requestManager.asBitmap());
    }

    /**
     * A String, Uri or File model, shown as a Drawable.
     */
    @NonNull
    public ImageRequest<Drawable> load(@Nullable Object model) {
        // Each call starts from a fresh drawable builder, so options from earlier requests do not
        // carry over.
        ImageRequest<Drawable> request = new ImageRequest<>(Drawable.class, requestManager.asDrawable());
        request.load(model);
        return request;
    }

    @NonNull
    public ImageRequest<Drawable> loadBytes(@Nullable byte[] model) {
        // Same as load, but for raw encoded image bytes; a null array is passed on as it is.
        ImageRequest<Drawable> request = new ImageRequest<>(Drawable.class, requestManager.asDrawable());
        request.load(model);
        return request;
    }
}
