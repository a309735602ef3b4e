/*
 * Collects key/value pairs into one JSON object and renders it as text; put rethrows an org.json
 * rejection, such as a non-finite number, as IllegalArgumentException naming the pair.
 */
package cn.norvavio.http;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {
    
    private JSONObject json = new JSONObject();

    public JsonParams put(String key, Object value) {
        try {
            json.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad param, key=" + key + " value=" + value);
        }
    }

    public String toJson() {
        return json.toString();
    }
}
