package app.core;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.AssetPathFetcher;

/**
 * Glide's {@link AssetPathFetcher}: opens one asset path and closes what it opened.
 */
public abstract class AssetFetcher<T> extends AssetPathFetcher<T> {

    public AssetFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }
}
