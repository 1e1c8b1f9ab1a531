package app.core;

/**
 * Handles the stored theme list: MessageSender puts it in the theme loader.
 */
public class SimpleRequestHandler extends MessageSender {

    public SimpleRequestHandler(SessionHost sessionHost, LoadCallback loadCallback) {
        super(sessionHost, loadCallback);
    }
}
