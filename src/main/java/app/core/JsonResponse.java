/*
 * Subclasses copy the fields they need out of the parsed JSON in parse.
 */
package app.core;

import org.json.JSONObject;

/**
 * A server answer filled from its JSON object.
 */
public abstract class JsonResponse {
    public abstract void parse(JSONObject object);
}
