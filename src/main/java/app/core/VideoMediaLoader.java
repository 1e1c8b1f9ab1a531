/*
 * Narrows the media loader to videos by supplying its row filter and the name of its all-items
 * folder.
 */
package app.core;

import android.content.Context;
import android.provider.MediaStore;

/**
 * Loads the videos of the media store.
 */
public class VideoMediaLoader extends MediaLoader {

    public VideoMediaLoader(Context context, FolderCallback callback) {
        super(context, callback);
    }

    @Override
    public String getSelection() {
        // Matches only rows whose media type is video.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    @Override
    public String getAllFolderName() {
        return "All Video";
    }
}
