/*
 * Narrows the media loader to images: the selection keeps rows whose media type is image, and the
 * folder holding every media is named "All Image".
 */
package app.core;

import android.content.Context;
import android.provider.MediaStore;

/**
 * Loads the pictures of the media store.
 */
public class ImageMediaLoader extends MediaLoader {

    public ImageMediaLoader(Context context, FolderCallback callback) {
        super(context, callback);
    }

    @Override
    public String getSelection() {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    @Override
    public String getAllFolderName() {
        return "All Image";
    }
}
