/*
 * A ResultTask that adds nothing, so send stays empty and only the callback gets the result.
 */
package app.core;

/**
 * Handles an import of media as themes: the imported themes are already in the session's store,
 * so the result goes to the callback only.
 */
public class SaveThemesHandler extends ResultTask {

    public SaveThemesHandler(Object session, LoadCallback loadCallback) {
        super(session, loadCallback);
    }
}
