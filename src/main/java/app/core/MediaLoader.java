/*
 * Serves as the loader's callbacks. onCreateLoader builds a query over external files, filtered by
 * the subclass selection and a non-zero size and sorted newest first, and onLoadFinished walks the
 * rows into folders for the callback. Each file goes into both the first folder and its
 * directory's folder, so the first folder's count equals the sum of all the others.
 */
package app.core;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pelvenor.entity.Folder;
import com.pelvenor.entity.Media;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads files of the media store, newest first, and hands them to the callback as folders: first
 * a folder of every file, then one folder per directory. Subclasses choose which media types and
 * name the first folder.
 */
public abstract class MediaLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Rows are read by column name, so the order here can change without breaking the loop.
     */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns._ID
    };

    public Context context;
    public FolderCallback callback;

    public MediaLoader(Context context, FolderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The selection of the media types to load.
     */
    public abstract String getSelection();

    public abstract String getAllFolderName();

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Files.getContentUri("external");
        // The subclass selection is wrapped in parentheses so any OR inside it binds before the
        // size filter. Example: "media_type=1 OR media_type=3" becomes "(media_type=1 OR
        // media_type=3) AND _size>0".
        return new CursorLoader(context, uri, PROJECTION,
                "(" + getSelection() + ") AND " + MediaStore.Files.FileColumns.SIZE + ">0",
                null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ArrayList<Folder> folders = new ArrayList<>();
        Folder allFolder = new Folder(getAllFolderName());
        folders.add(allFolder);
        if (cursor != null) {
            // A loader may deliver the same cursor again after it has been read, so the cursor is
            // rewound before the loop.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                // Seconds since the epoch, as the media store keeps it.
                long time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                // Rows without a path are skipped, because both the directory and the fallback
                // file name come from it.
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                // A path with no parent gets an empty directory name, so all such files share one
                // folder.
                String dirName = parent == null ? "" : parent.getName();
                // When there is no display name, the file name is taken from the path.
                Media media = new Media(path, name == null ? new File(path).getName() : name, time, mediaType, size, id, dirName);
                allFolder.addMedia(media);
                getFolder(folders, dirName).addMedia(media);
            }
        }
        // Called even when the cursor is null, and then the callback gets just the empty first
        // folder.
        callback.onFoldersLoaded(folders);
    }

    /**
     * The folder of that directory, added after the others when it is new.
     */
    public final Folder getFolder(ArrayList<Folder> folders, String name) {
        // The search starts at 1 so the all-files folder is never matched, even by a directory
        // with the same name; new folders are appended, so they stay in the order their newest
        // file was first seen.
        for (int i = 1; i < folders.size(); i++) {
            if (folders.get(i).name.equals(name)) {
                return folders.get(i);
            }
        }
        Folder folder = new Folder(name);
        folders.add(folder);
        return folder;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
