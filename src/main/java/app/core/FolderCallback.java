/*
 * Callback interface that a media loader calls with the folders it built from its query.
 */
package app.core;

import com.pelvenor.entity.Folder;

import java.util.ArrayList;

/**
 * Receives the folders a media loader built; the first folder holds every loaded media.
 */
public interface FolderCallback {
    void onFoldersLoaded(ArrayList<Folder> folders);
}
