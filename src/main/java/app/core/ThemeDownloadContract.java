/*
 * Two list sources: a remote fetch by type that may throw ServiceException, and a local load.
 */
package app.core;

import java.util.List;

/**
 * The service methods of the wallpaper list.
 */
public interface ThemeDownloadContract {

    List<ThemeItem> fetchDownloads(String type) throws ServiceException;

    List<ThemeItem> loadThemes();
}
