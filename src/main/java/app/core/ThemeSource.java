/*
 * Fetches one catalogue list as text over HTTP. getBaseUrl picks the base, and fetch appends the
 * list path and the type query, runs a blocking GET on the shared client and returns the body as
 * raw text. Every failure surfaces as ServiceException.
 */
package app.core;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import color.phone.theme.videotone.hd3d.R;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The catalogue server: GET {base}api/list?type={type} answers the list of that type, as the
 * server keeps it (encrypted). The base URL is the system property "catalogue.url" when set,
 * otherwise the string resource catalogue_url.
 */
public class ThemeSource {
    public static final String URL_PROPERTY = "catalogue.url";

    /**
     * One client per instance is reused for every fetch; connecting may take up to 10 s and each
     * read up to 20 s.
     */
    public OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public static String getBaseUrl(Context context) {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = context.getString(R.string.catalogue_url);
        }
        // The result always ends with "/", e.g. "base/v1" becomes "base/v1/".
        return url.endsWith("/") ? url : url + "/";
    }

    public String fetch(Context context, String type) throws ServiceException {
        HttpUrl base = HttpUrl.parse(getBaseUrl(context));
        // HttpUrl.parse gives null for text it cannot read as an http or https address.
        if (base == null) {
            throw new ServiceException("bad catalogue url " + getBaseUrl(context));
        }
        HttpUrl url = base.newBuilder().addPathSegments("api/list").addQueryParameter("type", type).build();
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new ServiceException("HTTP " + response.code() + " for " + url);
            }
            // string() reads the whole body into memory, and the try block closes the response
            // afterwards.
            return response.body().string();
        } catch (IOException e) {
            ServiceException exception = new ServiceException(e.toString());
            // The original IOException is kept as the cause.
            exception.initCause(e);
            throw exception;
        }
    }
}
