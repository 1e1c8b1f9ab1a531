/*
 * Opens an asset as an InputStream for Glide. The AssetPathFetcher base passes its AssetManager
 * and path to loadResource, reports InputStream as the data class, and calls close on the opened
 * stream during cleanup.
 */
package app.core;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamFetcher extends AssetPathFetcher<InputStream> {

    public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public InputStream loadResource(AssetManager assetManager, String assetPath)
            throws IOException {
        // AssetManager.open throws IOException when the path cannot be opened, and that exception
        // propagates out of loadResource.
        return assetManager.open(assetPath);
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void close(InputStream inputStream) throws IOException {
        inputStream.close();
    }
}
