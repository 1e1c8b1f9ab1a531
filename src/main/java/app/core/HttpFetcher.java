package app.core;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide's {@link HttpUrlFetcher}: fetches a URL's stream over HttpURLConnection.
 */
public class HttpFetcher extends HttpUrlFetcher {

    public HttpFetcher(GlideUrl glideUrl, int timeout) {
        super(glideUrl, timeout);
    }
}
