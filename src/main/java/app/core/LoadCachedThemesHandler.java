/*
 * Adds nothing to ThemeListHandler; it only passes the session host and the callback on to it.
 */
package app.core;

/**
 * Handles the stored theme list: ThemeListHandler puts it in the theme loader.
 */
public class LoadCachedThemesHandler extends ThemeListHandler {

    public LoadCachedThemesHandler(SessionHost sessionHost, LoadCallback loadCallback) {
        super(sessionHost, loadCallback);
    }
}
