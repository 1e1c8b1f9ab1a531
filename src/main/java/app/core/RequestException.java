/*
 * An IOException subtype created without a message or cause.
 */
package app.core;

import java.io.IOException;

public final class RequestException extends IOException {

    public RequestException() {
    }
}
