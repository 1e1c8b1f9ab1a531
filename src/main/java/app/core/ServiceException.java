/*
 * A checked exception; ResultTask.invoke wraps other throwables in it together with their cause.
 */
package app.core;

/**
 * A failed request or load.
 */
public class ServiceException extends Exception {

    public ServiceException() {
    }

    public ServiceException(String message) {
        super(message);
    }
}
