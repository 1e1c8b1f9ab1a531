/*
 * Holds a request's raw data and parameter map. isRawData is true whenever rawData is non-null,
 * whatever params holds, so raw data takes precedence.
 */
package app.core;

import java.util.Map;

/**
 * What a request sends: raw data when it has some, else its parameters (sent as JSON).
 */
public class RequestInfo {
    public Object rawData;
    public Map<String, Object> params;

    public boolean isRawData() {
        return rawData != null;
    }

    public Object getRawData() {
        return rawData;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
