/*
 * A ResultTask built from the session host's task context and the given callback, with no behavior
 * of its own.
 */
package app.core;

/**
 * Handles the contact list: it goes to the callback only.
 */
public class QueryContactsHandler extends ResultTask {

    public QueryContactsHandler(SessionHost sessionHost, LoadCallback loadCallback) {
        super(sessionHost.getTaskContext(), loadCallback);
    }
}
