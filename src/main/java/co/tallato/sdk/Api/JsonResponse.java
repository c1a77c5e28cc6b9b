package co.tallato.sdk.Api;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API answer: {"data":{...},"errors":[{"code":int,"message":str}]}. A body that is not a JSON
 * object is refused with IOException.
 */
public class JsonResponse {

    private final JSONObject rawData;

    public JsonResponse(String body) throws IOException {
        try {
            rawData = new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            throw new IOException("response is not a JSON object: " + body, e);
        }
    }

    /** The "data" object, or null when the answer has none. */
    public JSONObject getData() {
        return rawData.optJSONObject("data");
    }

    /** The "errors" array; empty when the answer has none. */
    public JSONArray getErrors() {
        JSONArray errors = rawData.optJSONArray("errors");
        return errors != null ? errors : new JSONArray();
    }

    public JSONObject getRawData() {
        return rawData;
    }

    @Override
    public String toString() {
        return rawData.toString();
    }
}
