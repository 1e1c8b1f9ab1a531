/*
 * Passes a list type, together with the app context, to ThemeSource.fetch and returns the
 * encrypted text unchanged.
 */
package app.core;

/**
 * The wallpaper lists of the catalogue server.
 */
public class DownloadApi {
    public AppContextHolder context;
    public ThemeSource source;

    public DownloadApi(AppContextHolder context, ThemeSource source) {
        this.context = context;
        this.source = source;
    }

    /**
     * The list of type, encrypted as the server sends it.
     */
    public String fetchThemeList(String type) throws ServiceException {
        return source.fetch(context, type);
    }
}
