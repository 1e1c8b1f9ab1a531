/*
 * Loads the downloadable theme list and marks which themes are already on disk. fetchDownloads
 * stores the raw list in the environment's theme store. loadThemes reads the list back, falling
 * back to the scc_theme_lib entry from PrefsReader. It then decodes the text unless it already
 * starts with {, parses it with ThemeList and sets each item's downloaded flag from the files
 * under getDownloadDir().
 */
package app.core;

import java.io.File;
import java.util.List;

/**
 * 下载主题及缓存.
 *         负责主题列表的获取解析.
 */
public class ThemeDownloader extends BaseRepository implements ThemeDownloadContract {

    public DownloadApi repository;
    public DownloadEnvironment env;

    public ThemeDownloader(DownloadApi repository, AppContextHolder context, DownloadEnvironment env) {
        super(repository, context);
        this.repository = repository;
        this.env = env;
    }

    /**
     * 指定下载字段填充下载状态.
     */

    private void markDownloaded(List<ThemeItem> list) {
        String targetDir = null;
        int offset = 0;
        for (ThemeItem item : list) {
            // 判断是否为固定主题
            long id = item.getId();
            // Ids below 19999 are always marked downloaded. Others need every part file id_1
            // through id_partCount: for example, id 20001 with 3 parts checks 20001_1, 20001_2 and
            // 20001_3 and stops at the first missing one. A part count of 0 leaves complete true.
            if (id >= 19999) {
                boolean complete = true;
                for (offset = 1; offset <= item.getPartCount(); ++offset) {
                    targetDir = getDownloadDir() + item.getId() + '_' + offset;
                    File file = new File(targetDir);
                    if (!file.exists()) {
                        complete = false;
                        break;
                    }
                }
                item.setDownloaded(complete);
            } else {
                item.setDownloaded(true);
            }
        }
    }

    /**
     * 解密主题数据.
     */

    private String decodeData(String encodeData) {
        // Text starting with { is returned untouched; anything else is decrypted and shifted down
        // by 94 per character, as in the caller-theme decoder.
        if (encodeData.startsWith("{")) {
            return encodeData;
        }
        String key = KeyFactory.getKey(this.env.getContext());
        String encodeString = StringCipher.decrypt(encodeData, key);
        StringBuilder src = new StringBuilder();
        for (int i = 0; i < encodeString.length(); i++) {
            char c = encodeString.charAt(i);
            src.append((char) (c - 94));
        }
        return src.toString();
    }

    /**
     * 下载主题列表并缓存.
     */

    @ServiceMark(serviceMark = WallpaperLoader.FETCH_DOWNLOADS)
    @Override
    public List<ThemeItem> fetchDownloads(String type) throws ServiceException {
        // Caches the raw list in the theme store, where loadThemes picks it up.
        String themeData = repository.fetchThemeList(type);
        env.getThemeStore().saveThemeData(themeData);
        return null;
    }

    @ServiceMark(serviceMark = WallpaperLoader.LOAD_THEMES)
    @Override
    public List<ThemeItem> loadThemes() {
        String data;

        // Cache first, then the scc_theme_lib preference, which is copied into the store for later
        // calls; if both are empty, the result is null.
        data = env.getThemeStore().getThemeData();
        if (data.isEmpty()) {
            data = PrefsReader.read(AppContextHolder.getAppContext(), "scc_theme_lib");
            if (data.isEmpty()) {
                return null;
            }
            // 缓存数据
            env.getThemeStore().saveThemeData(data);
        }
        String realData = null;

        try {
            realData = decodeData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThemeList themeList = new ThemeList();
        themeList.parse(realData);
        markDownloaded(themeList.getThemes());
        return themeList.getThemes();
    }

    public String getDownloadDir() {
        // The path ends with a separator so callers can append id_part directly; the folder is
        // created whenever it is missing.
        String dir = context.getFilesDir().getAbsolutePath() + File.separator + "3dc_dow6" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
