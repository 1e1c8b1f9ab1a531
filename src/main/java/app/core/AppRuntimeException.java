/*
 * Unchecked exception for app failures, built from a message, a cause, or both, passed straight to
 * RuntimeException.
 */
package app.core;

public class AppRuntimeException extends RuntimeException {

    public static final long serialVersionUID = -4086729973971783390L;

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }

}
