/*
 * Records only whether the parsed object has a result key: resultCode becomes 1 if the key is
 * present and 0 if not, whatever its value.
 */
package app.core;

import org.json.JSONObject;

public class ResultResponse extends JsonResponse {
    public int resultCode = 0;

    public int getResultCode() {
        return this.resultCode;
    }

    @Override
    public void parse(JSONObject object) {
        this.resultCode = object.has("result") ? 1 : 0;
    }
}
