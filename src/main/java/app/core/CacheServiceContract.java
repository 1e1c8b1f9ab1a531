/*
 * Service methods of the download data: unpacking a downloaded file, calling a report url with a
 * timeout, and loading the stored downloads grouped by an integer key.
 */
package app.core;

import java.util.List;
import java.util.Map;

public interface CacheServiceContract extends BaseKey {
    void unpack(String file, String suffix) throws ServiceException;

    /**
     * Calls the url, waiting at most the given number of seconds, and returns the HTTP status.
     */
    int report(String url, long seconds) throws ServiceException;

    Map<Integer, List<CacheFile>> loadDownloads();
}
