/*
 * Static helpers for the install id, the app and external storage paths, file mode changes,
 * free-space checks, recursive size totals and a throttled write test. hasEnoughSpace picks a path
 * with getExternalStoragePath, falls back to getAppDataPath, and hands the path to isSpaceBelow.
 * canWriteTo keeps its last answer in two static fields shared by all callers.
 */
package app.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.UUID;

public class StorageUtils {

    /**
     * The install's own id: made once, then kept in the app's preferences.
     */
    public static String getUuid(Context context) {
        // An empty stored value means no id yet. The first call writes a random UUID, so later
        // calls return the same string.
        String uuid = Preferences.getInstance().getString("install_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            Preferences.getInstance().putString("install_uuid", uuid);
        }
        return uuid;
    }


    /**
     * Time in milliseconds of the last canWriteTo test, and its result. The cache is not keyed by
     * path, so within 10 s the result for one path is returned for any other path.
     */
    public static long lastWriteTestTime;
    public static boolean testResultWritable;

    /**
     * Returns the parent of the files dir, or null when the files dir does not exist.
     */
    public static String getAppDataPath() {
        File f = AppContextHolder.getContext().getFilesDir();
        if (f.exists()) {
            // getFilesDir is the files folder inside the app's data directory, so its parent is
            // that data directory.
            String path = f.getParent();

            return path;
        } else
            return null;
    }

    /**
     * Owner may read, write and execute; group and others may read and execute.
     */
    public static void chmod755(String filePath) {
        chmod(filePath, "755");
    }

    public static void chmod(String filePath, String mode) {
        try {
            // Returns without waiting for the process. Only an exception from starting it is
            // caught and printed.
            Runtime.getRuntime().exec("chmod " + mode + " " + filePath
                    + " || busybox chmod " + mode + " " + filePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean hasEnoughSpace(long requiredSize) {
        String path = getExternalStoragePath();
        // Falls back to the app data path when external storage is not mounted. If both paths are
        // null, isSpaceBelow returns false and this reports enough space. Example: requiredSize of
        // 5 MB needs 15 MB free.
        if (path == null) {
            path = getAppDataPath();
        }
        // keep an extra 10 MB in reserve
        return !isSpaceBelow(path, requiredSize + 10485760L);

    }

    /**
     * Precondition: file has a parent path. Also returns true when the directory already exists.
     */
    public static boolean ensureParentDir(File file) {
        File parentFile = file.getParentFile();
        // mkdirs also creates any missing ancestors, and returns false if creation fails.
        return parentFile.exists() ? true : parentFile.mkdirs();
    }


    public static boolean isSpaceBelow(String path, long minAvailableSpace) {
        if (path == null) {
            return false;
        }
        StatFs fs = new StatFs(path);
        // getAvailableBlocks counts the blocks usable by apps, not the ones reserved for the
        // system.
        long availableBlocks = fs.getAvailableBlocks();
        // The product is computed in long bytes, e.g. 4096-byte blocks times 2560 free blocks is
        // 10 MB.
        if ((long) fs.getBlockSize() * availableBlocks < minAvailableSpace) {
            return true;
        }
        return false;
    }
    /**
     * 获取文件夹大小,单位Byte,如果是文件则直接返回文件长度
     */
    public static long getFileSize(File file) {
        // A missing path counts as 0, and a directory whose listFiles returns null also adds 0.
        if (!file.exists())
            return 0;
        long size = 0;
        // A plain file is measured directly, with no listing.
        if (file.isFile()) {
            size = file.length();
            return size;
        } else {
            File[] files = file.listFiles();
            if (files != null) {
                // Files add their length and subdirectories recurse, so the total covers the whole
                // tree.
                for (File f : files) {
                    if (f.isFile()) {
                        size += f.length();
                    } else {
                        size += getFileSize(f);
                    }
                }
            }
            return size;
        }
    }

    /**
     * Convenience overload that wraps the path string in a File.
     */
    public static long getFileSize(String dir) {
        File file = new File(dir);
        return getFileSize(file);
    }

    public static String getExternalStoragePath() {
        // External storage counts only in the MEDIA_MOUNTED state. Read-only or absent media
        // yields null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardFile = Environment.getExternalStorageDirectory();
            if (!sdcardFile.exists()) {
                return null;
            }
            File dirFile = new File(sdcardFile.getAbsolutePath());
            if (!dirFile.exists()) {
                if (!dirFile.mkdirs()) {
                    return null;
                }
            }
            return dirFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static boolean canWriteTo(String path) {
        // Blank paths are rejected before the cache is consulted, so they never update
        // lastWriteTestTime.
        if (PinyinUtil.isBlank(path)) {
            return false;
        }
        // The result is cached for 10 s. lastWriteTestTime is set before the test, so failures are
        // cached too.
        if (System.currentTimeMillis() - lastWriteTestTime < 10000) {
            return testResultWritable;
        }
        File testFile = null;
        lastWriteTestTime = System.currentTimeMillis();
        try {
            // A path ending with a separator tests that directory. Otherwise the directory
            // containing the path is tested: "/a/b/c.txt" gives "/a/b/testFile". A path with no
            // separator throws in substring and reports false.
            path = path.endsWith(File.separator) ? (path + "testFile") :
                    ((path.substring(0, path.lastIndexOf(File.separator)) + File.separator + "testFile"));
            testFile = new File(path);
            // A leftover test file counts as writable if it can be deleted.
            testResultWritable = testFile.exists() ? testFile.delete() : testFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as createNewFile in a missing directory, caches false for the next
            // 10 s.
            testResultWritable = false;
            return testResultWritable;
        } finally {
            // The test file is removed whatever the outcome.
            if (testFile != null && testFile.exists()) {
                testFile.delete();
            }
        }
        // True only when the test file was created or a leftover one was deleted.
        return testResultWritable;

    }

}
