/*
 * Fetches one caller theme list by handing the stored context to ThemeSource.fetch. The text is
 * returned unparsed, and fetch failures surface as ServiceException.
 */
package app.core;

/**
 * The caller theme lists of the catalogue server.
 */
public class CallerThemeApi {
    public AppContextHolder context;
    public ThemeSource source;

    public CallerThemeApi(AppContextHolder context, ThemeSource source) {
        this.context = context;
        this.source = source;
    }

    /**
     * The list of type, encrypted as the server sends it.
     */
    public String fetchCallerThemes(String type) throws ServiceException {
        return source.fetch(context, type);
    }
}
