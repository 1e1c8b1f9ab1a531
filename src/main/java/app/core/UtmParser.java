/*
 * Parses a referrer string into lowercased query parameters and reads the UTM source and campaign
 * from the resulting map.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class UtmParser {
    public static String getUtmSource(Map<String, String> params) {
        return params.get("utm_source");
    }

    /**
     * Reads everything after the first question mark, or the whole string if there is none. Pairs
     * without exactly one equals sign are dropped, so a=1&b&c=x=y yields only a=1, and a later
     * duplicate key overwrites an earlier one.
     */
    public static Map<String, String> parseQueryParams(String referrer) {
        Map<String, String> queryParams = new HashMap<String, String>();

        String queryString = referrer.contains("?") ? referrer.substring(referrer.indexOf("?") + 1) : referrer;

        String[] queryParamParts = queryString.split("&");
        if(queryParamParts.length > 0) {
            for (String queryParamPart : queryParamParts) {
                String[] keyValue = queryParamPart.split("=");
                if (keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];
                    queryParams.put(key.toLowerCase(), value.toLowerCase());
                }
            }
        }

        return queryParams;
    }

    public static String getUtmCampaign(Map<String, String> params) {
        return params.get("utm_campaign");
    }
}
