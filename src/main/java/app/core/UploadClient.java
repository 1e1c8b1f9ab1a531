/*
 * Answers a status check for a url over a blocking connection. It opens the connection with the
 * given timeouts, reads the status, and always disconnects afterwards.
 */
package app.core;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The request handler behind the cache service: it calls a url of the app's servers and answers
 * with the HTTP status.
 */
public class UploadClient extends AbstractEncryptedHandler {

    public UploadClient(AppContextHolder holder, Encrypter encrypter) {
        super(holder, encrypter);
    }

    /**
     * Calls the url, waiting at most the given number of seconds, and returns the HTTP status.
     */
    public int getResponseCode(String url, long seconds) throws ServiceException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Seconds become milliseconds, e.g. 5 gives 5000 for both connecting and reading; 0
            // means no timeout.
            connection.setConnectTimeout((int) (seconds * 1000));
            connection.setReadTimeout((int) (seconds * 1000));
            return connection.getResponseCode();
        } catch (IOException e) {
            // Only the IOException's text is carried into the ServiceException.
            throw new ServiceException(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
