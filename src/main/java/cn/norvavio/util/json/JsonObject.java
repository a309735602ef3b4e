/*
 * Wraps an org.json JSONObject so the SDK parsers read response fields through one type, with
 * every failure surfacing as the unchecked JSONException. Each get method forwards to the org.json
 * getter of the same name and rewraps its checked exception, keeping it as the cause. The opt
 * methods forward directly. The nested object and array variants wrap the child value, so callers
 * never handle org.json types themselves.
 */
package cn.norvavio.util.json;

import org.json.JSONObject;

/**
 * JSON object of the SDK responses, over org.json. The get methods need the key and throw the
 * unchecked JSONException when it is missing or of the wrong type; the opt methods give "", 0,
 * false or null instead.
 */
public class JsonObject {

    private final JSONObject json;

    public JsonObject(String json) throws JSONException {
        try {
            this.json = new JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /**
     * Package-private, so only this package wraps an already parsed value. The reference is stored
     * as is, so this wrapper and the caller share one underlying object.
     */
    JsonObject(JSONObject json) {
        this.json = json;
    }

    public long getLong(String key) throws JSONException {
        try {
            return json.getLong(key);
        } catch (org.json.JSONException e) {
            // A missing key or a value that cannot be read as a number lands here.
            throw new JSONException(e);
        }
    }

    public int getInt(String key) throws JSONException {
        try {
            return json.getInt(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String getString(String key) throws JSONException {
        try {
            return json.getString(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JsonObject getJsonObject(String key) throws JSONException {
        try {
            return new JsonObject(json.getJSONObject(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JsonArray getJsonArray(String key) throws JSONException {
        try {
            return new JsonArray(json.getJSONArray(key));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String optString(String key) {
        return json.optString(key);
    }

    public long optLong(String key) {
        return json.optLong(key);
    }

    public int optInt(String key) {
        return json.optInt(key);
    }

    public boolean optBoolean(String key) {
        return json.optBoolean(key);
    }

    public JsonObject optJsonObject(String key) {
        // optJSONObject gives null for a missing key or for a value that is not an object, so null
        // is returned instead of a wrapper around nothing.
        JSONObject value = json.optJSONObject(key);
        return value == null ? null : new JsonObject(value);
    }

    public JsonArray optJsonArray(String key) {
        org.json.JSONArray value = json.optJSONArray(key);
        return value == null ? null : new JsonArray(value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
