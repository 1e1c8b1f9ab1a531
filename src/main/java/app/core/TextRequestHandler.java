package app.core;

/**
 * Handles a fetched theme list: MessageSender puts it in the theme loader.
 */
public class TextRequestHandler extends MessageSender {

    public TextRequestHandler(SessionHost sessionHost, LoadCallback loadCallback) {
        super(sessionHost, loadCallback);
    }
}
