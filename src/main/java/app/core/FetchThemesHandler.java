/*
 * Adds nothing to ThemeListHandler; it only passes the session host and load callback to its
 * constructor.
 */
package app.core;

/**
 * Handles a fetched theme list: ThemeListHandler puts it in the theme loader.
 */
public class FetchThemesHandler extends ThemeListHandler {

    public FetchThemesHandler(SessionHost sessionHost, LoadCallback loadCallback) {
        super(sessionHost, loadCallback);
    }
}
