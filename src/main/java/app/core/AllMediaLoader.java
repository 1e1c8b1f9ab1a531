/*
 * Narrows MediaLoader's media-store query to pictures and videos, and names the folder that holds
 * them all together.
 */
package app.core;

import android.content.Context;
import android.provider.MediaStore;

/**
 * Loads the pictures and videos of the media store.
 */
public class AllMediaLoader extends MediaLoader {

    public AllMediaLoader(Context context, FolderCallback callback) {
        super(context, callback);
    }

    @Override
    public String getSelection() {
        // Matches rows whose media type is image or video, so audio and other files are left out.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    @Override
    public String getAllFolderName() {
        return "All Image and Video";
    }
}
