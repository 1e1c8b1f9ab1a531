/*
 * Imports media as caller themes and loads the caller-theme list. saveThemes runs saveTheme for
 * each media item. Local imports are copied into a fixed external-storage folder under a fresh id,
 * and custom media keep their own id and path. Videos get a JPEG thumbnail from one of their
 * frames, and each finished theme is added to the session's theme store and announced to the
 * session host by a Message. fetchThemes and loadCachedThemes both keep the encoded config in the
 * theme store, decode it with decodeThemeData, parse it with ThemeParser and save the parsed
 * version before returning the themes. queryContacts reads the device contacts.
 */
package app.core;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.pelvenor.entity.Media;
import com.tool.bean.CallerTheme;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 来电主题数据提供. 从本地导入、保存来电视频主题
 */
public class CallerThemeSync extends BaseRepository implements CallerThemeContract {

    /**
     * The same CallerThemeApi handed to the base class; fetchThemes asks it for the encoded theme
     * list.
     */
    public CallerThemeApi repository;
    /**
     * Supplies the theme store and the Context used for the key lookup and the contact query, and
     * receives the save-success messages.
     */
    public SessionHost sessionHost;

    public CallerThemeSync(CallerThemeApi repository, AppContextHolder context, SessionHost sessionHost) {
        super(repository, context);
        this.repository = repository;
        this.sessionHost = sessionHost;
    }

    /**
     * Returns without storing or messaging when the copy fails or fromType is neither
     * FROM_LOCAL_IMPORT nor FROM_CUSTOM, so only a completed theme reaches the store and the
     * message.
     */
    private void saveTheme(final Media media) throws IOException {
        String path = "";
        final CallerThemeStore store = sessionHost.getThemeStore();
        CallerTheme callerTheme = new CallerTheme();
        // 获取来电主题上一次下载的id
        int localIndex = store.nextLocalIndex();
        long id;
        if ("FROM_LOCAL_IMPORT".equals(media.getFromType())) {
            // The id is offset from the store's next local index, e.g. index 5 gives id 1000005,
            // which also names the copied file.
            id = 1000000 + localIndex;
            // A non-zero mediaType adds .mp4, so a video copy becomes .../sc6c/cus/s/1000005.mp4.
            // Its thumbnail, which saveThumbnail writes as .../1000005 with no extension,
            // therefore does not overwrite it. A mediaType of 0 gets no extension.
            path = Environment.getExternalStorageDirectory().getPath() + "/sc6c/cus/s/" + id + (media.mediaType != 0 ? ".mp4" : "");
            if (!copyFile(media.path, path)) {
                return;
            }
            callerTheme.setFromType("FROM_LOCAL_IMPORT");

        } else if ("FROM_CUSTOM".equals(media.getFromType())) {
            id = media.getId();
            path = media.path;
            callerTheme.setFromType("FROM_CUSTOM");
        } else {
            return;
        }
        // FROM_CUSTOM themes are always typed video whatever their mediaType; local imports are
        // video only for MEDIA_TYPE_VIDEO.
        callerTheme.setMediaType(media.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO || "FROM_CUSTOM".equals(callerTheme.getFromType()) ? "video" : "image");
        callerTheme.setId(id);
        callerTheme.setMediaPath(path);
        // 提供默认主题名
        callerTheme.setThemeName(media.name);
        //获取视频封面图片
        if ("video".equals(callerTheme.getMediaType())) {
            String imgPath = "";
            // A preview is set only for a non-empty path. saveThumbnail returns "" when the
            // directory can't be made and null when there is no frame or writing fails.
            if ((imgPath = saveVideoFrame(callerTheme.getMediaPath(), callerTheme.getId())) != null && !imgPath.isEmpty()) {
                callerTheme.setPreImageUrl(imgPath);
            }
        }
        // The theme is stored before the message is sent, so the store already holds it when
        // msg_save_caller_theme_success goes out.
        store.addLocalTheme(callerTheme);
        Message message = Message.obtain();
        message.obj = callerTheme;
        message.what = ViewIds.msg_save_caller_theme_success;
        sessionHost.sendMessage(message);
    }

    //保存视频截屏

    private String saveVideoFrame(String path, long id) throws IOException {
        //获取视频缩略图
        return saveThumbnail(extractVideoFrame(path), id);
    }

    //保存缩略图

    private String saveThumbnail(Bitmap bitmap, long id) {
        // extractVideoFrame gives null on any failure, and that null becomes a null return here,
        // so no preview is set.
        if (bitmap == null) {
            return null;
        }
        // Ids in [800000, 900000) are mirrored: scale(-1, 1) sends x to -x and
        // postTranslate(width) shifts it back, so for width 100 the pixel at x=0 lands at 100 and
        // the one at x=100 lands at 0.
        if (id >= 800000 && id < 900000) {
            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1); //horizontal
            matrix.postTranslate(bitmap.getWidth(), 0f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        String desDir = Environment.getExternalStorageDirectory().getPath() + "/sc6c/cus/s/";
        File dir = new File(desDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // The thumbnail is named by the bare id in the same folder as local copies; any existing
        // file is deleted first so the new JPEG replaces it.
        File thumbnailFile = new File(desDir + id);
        if (thumbnailFile.exists()) {
            thumbnailFile.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(thumbnailFile)) {
            // JPEG at quality 100. Any exception while opening or writing returns null, and
            // try-with-resources closes the stream in both cases.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return thumbnailFile.getAbsolutePath();
    }

    // 保存本地视频

    private boolean copyFile(String oldFilePath, String newFilePath) {
        try {
            // The shared destination folder is made first; if it can't be created, false is
            // returned before anything is read.
            String desDir = Environment.getExternalStorageDirectory().getPath() + "/sc6c/cus/s/";
            File dir = new File(desDir);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File oldFile = new File(oldFilePath);
            if (oldFile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldFilePath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newFilePath)) {
                    // Copies in 1024-byte chunks until read returns -1; FileOutputStream truncates
                    // an existing destination.
                    byte[] buffer = new byte[1024];
                    int byteRead = 0;
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteRead);
                    }
                }
            }
            // A source that is gone copies nothing, so it is no success.
            return oldFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //获取视频第一帧

    private Bitmap extractVideoFrame(String videoPath) throws IOException {
        // Any exception from setDataSource or getFrameAtTime leaves bitmap null. release runs in
        // finally on every path, and its own RuntimeException is only printed.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime(-1);
        } catch (Exception e) {

        } finally {
            try {
                retriever.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    //解密数据

    private String decodeThemeData(String encodeData) {
        // The key comes from KeyFactory with the session Context. After StringCipher.decrypt,
        // every character is shifted down by 94, e.g. code 200 becomes 106. Codes below 94 wrap
        // around because the int result is cast back to an unsigned char.
        String key = KeyFactory.getKey(this.sessionHost.getContext());
        String encodeString = StringCipher.decrypt(encodeData, key);
        StringBuilder src = new StringBuilder();
        for (int i = 0; i < encodeString.length(); i++) {
            char c = encodeString.charAt(i);
            src.append((char) (c - 94));
        }
        return src.toString();
    }

    @ServiceMark(serviceMark = 1208122331L)
    @Override
    public void saveThemes(ArrayList<Media> medias) throws IOException {
        // Media are saved in list order. An exception from one item stops the loop, leaving
        // earlier themes stored and later ones unsaved.
        for (Media callerThemeMedia : medias) {
            this.saveTheme(callerThemeMedia);
        }
        return;
    }

    // 获取主题列表

    @ServiceMark(serviceMark = 1218021241L)
    @Override
    public List<CallerTheme> fetchThemes(String type) throws ServiceException {
        // The encoded string is cached in the theme store before decoding, so loadCachedThemes can
        // rebuild the list later from the cache; the parsed version is saved as well.
        String callerConfig = repository.fetchCallerThemes(type);
        sessionHost.getThemeStore().saveCallerConfig(callerConfig);
        // getBytes uses the platform default charset.
        byte[] data = decodeThemeData(callerConfig).getBytes();
        ThemeParser parser = new ThemeParser();
        parser.parse(data);
        String version = parser.getVersion();
        sessionHost.getThemeStore().saveThemeListVersion(version);
        return parser.getThemes();
    }

    @ServiceMark(serviceMark = 1108041722L)
    @Override
    public List<Contact> queryContacts() {
        Cursor c = null;
        Uri uri = null;
        List<Contact> contacts = new ArrayList<>();
        try {
            // Queries all contacts with every column. A null or empty cursor returns null, while
            // an exception is printed and the contacts collected so far are returned.
            c = sessionHost.getContext().getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    int _id = c.getInt(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String displayName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    int numberCount = c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, _id);
                    // Contacts whose HAS_PHONE_NUMBER value is zero are skipped. Each added
                    // Contact gets an empty number string and the content URI built from its _ID.
                    if (numberCount > 0) {
                        for (int i = 0; i < numberCount; i++) {
                            Contact contact = new Contact(_id, displayName, "", uri);
                            contacts.add(contact);//成功获取联系人 添加 到集合当中
                        }
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally also runs on the early null return, so the cursor is closed on every path.
            if (c != null) {
                c.close();
            }
        }
        return contacts;
    }

    @ServiceMark(serviceMark = 1108121342L)
    @Override
    public List<CallerTheme> loadCachedThemes() {

        // Reads the cached encoded config first. When that is empty, the code falls back to the
        // scc_lib entry read through PrefsReader and copies it into the theme store so later calls
        // hit the cache; if both are empty, the result is null.
        String data = sessionHost.getThemeStore().getCallerConfig();
        if (data.isEmpty()) {
            data = PrefsReader.read(AppContextHolder.getAppContext(), "scc_lib");

            if (data.isEmpty()) {
                return null;
            }
            // 缓存数据
            sessionHost.getThemeStore().saveCallerConfig(data);
        }
        byte[] jsonData = null;
        try {
            jsonData = decodeThemeData(data).getBytes();
            // DebugLog.log discards its arguments, so this line only builds the String.
            DebugLog.log("data", new String(jsonData, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing mirrors fetchThemes: the version is saved and the parsed themes are returned.
        ThemeParser parser = new ThemeParser();
        parser.parse(jsonData);
        String version = parser.getVersion();
        sessionHost.getThemeStore().saveThemeListVersion(version);
        return parser.getThemes();
    }
}
