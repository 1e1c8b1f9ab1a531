package app.core;

import android.net.Uri;

import com.CP3DApp;

import java.io.File;

/**
 * Cached files live in one cache subdirectory and are named by their numeric id.
 */
public class DownloadCache extends ContextHolder<CP3DApp> {
    public int version;
    /**
     * The phone's call state as the call listener last wrote it (0 idle, 1 ringing, 2 off-hook).
     */
    public int state;

    public DownloadCache(CP3DApp app) {
        super(app);
    }

    public String getDirectoryPath() {
        return ensureDirectory();
    }

    public String getFilePath(long id) {
        String directoryPath = getDirectoryPath();
        return directoryPath == null ? directoryPath : directoryPath + File.separator + id;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The only search path is the cache directory.
     */
    public String[] getSearchPaths() {
        return new String[]{getDirectoryPath()};
    }

    public Uri getFileUri(long id) {
        // The preview resource ships in the assets instead of the cache directory.
        if (id == 10002) {
            return Uri.parse("asset:///preview_res");
        }
        String directoryPath = getDirectoryPath();
        if (directoryPath != null) {
            // The video is the package's first file (its entry 1.mp4), not the package itself.
            return Uri.fromFile(new File(directoryPath + File.separator + id + "_1"));
        }
        return null;
    }

    public String ensureDirectory() {
        // Rebuilt on every call and created when absent; the returned path always ends with a
        // separator. Null while external storage is unavailable (no external cache directory).
        File cacheDir = app.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String path = cacheDir + File.separator + "3dc_dow6" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public int getVersion() {
        return this.version;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean hasFile(long id) {
        // This matches getFileUri: the asset-backed preview id counts as present without touching
        // the disk.
        if (id == 10002) {
            return true;
        }
        String directoryPath = getDirectoryPath();
        if (directoryPath != null) {
            return new File(directoryPath + File.separator + id + "_1").exists();
        }
        return false;
    }
}
