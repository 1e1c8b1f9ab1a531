package app.core;

import okhttp3.OkHttpClient;

/**
 * A default OkHttp 3 client used as the HTTP call factory.
 */
public class OkHttpCallFactory extends OkHttpClient implements HttpCall.CallFactory {
}
