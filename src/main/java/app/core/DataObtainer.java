/*
 * obtain turns request bodies into text and obtainJson builds the parameter object, both through
 * the same JsonMapper.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns what a request sends into text: raw data as it is (a String, UTF-8 bytes, or any other
 * object as JSON), parameters as a JSON object that also carries the IV when there is one.
 */
public class DataObtainer {
    public AppContextHolder context;
    public JsonMapper mapper = new JsonMapper();

    public DataObtainer(AppContextHolder context) {
        this.context = context;
    }

    public String obtain(Object rawData) {
        // Checked in order: a String is returned unchanged, a byte array is decoded as UTF-8, and
        // anything else, null included, goes to the mapper.
        if (rawData instanceof String) {
            return (String) rawData;
        }
        if (rawData instanceof byte[]) {
            return new String((byte[]) rawData, StringCipher.UTF_8);
        }
        return mapper.toJson(rawData);
    }

    public String obtainJson(Map<String, Object> params, String iv) {
        // Insertion order is kept, so the parameters come first and iv comes last: params {a: 1}
        // with iv x give {"a":1,"iv":"x"}. An "iv" parameter is replaced by the IV.
        Map<String, Object> json = new LinkedHashMap<>();
        if (params != null) {
            json.putAll(params);
        }
        // A null or empty IV adds no key, and null params with no IV give an empty object.
        if (iv != null && !iv.isEmpty()) {
            json.put("iv", iv);
        }
        return mapper.toJson(json);
    }
}
