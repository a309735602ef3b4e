package cn.norvavio.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON array over org.json. get returns objects as JsonObject and arrays as JsonArray, so the
 * parsers can cast an element straight to JsonObject.
 */
public class JsonArray {

    private final JSONArray json;

    /**
     * Package-private, so only JsonObject and get can wrap an existing org.json array.
     */
    JsonArray(JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    /**
     * A missing index throws the unchecked JSONException. Nested values are wrapped anew on each
     * call and share the underlying org.json data.
     */
    public Object get(int index) throws JSONException {
        Object value;
        try {
            value = json.get(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }

    public String getString(int index) throws JSONException {
        try {
            return json.getString(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        // This gives compact JSON text of the current content.
        return json.toString();
    }
}
