// Stand-in for Firebase Instance ID (the renamed token request manager): reads the push service's
// answer to a token request.
package app.core;

import android.os.Bundle;

import java.io.IOException;

public class RequestManager {

    /**
     * Returns the token the answer holds ("registration_id"); an answer without one fails with its
     * "error", or SERVICE_NOT_AVAILABLE when it names none.
     */
    public static String handleResult(RequestManager owner, Bundle bundle) throws IOException {
        String token = bundle != null ? bundle.getString("registration_id") : null;
        if (token != null) {
            return token;
        }
        String error = bundle != null ? bundle.getString("error") : null;
        throw new IOException(error != null ? error : "SERVICE_NOT_AVAILABLE");
    }
}
