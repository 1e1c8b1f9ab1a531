package app.core;

/**
 * Handles the contact list: it goes to the callback only.
 */
public class PlainRequestHandler extends ResultTask {

    public PlainRequestHandler(SessionHost sessionHost, LoadCallback loadCallback) {
        super(sessionHost.getTaskContext(), loadCallback);
    }
}
