/*
 * Base for serializable model objects, converting them to and from JSON with Gson. fromJson and
 * toJson pass through the org.json string form. toJson3 and toJsonObject default to the Gson
 * mapping, which subclasses may replace with hand-built layouts.
 */
package cn.norvavio.yunkit.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YunData implements Serializable {
    /**
     * Shared empty object for constructors that must pass a non-null argument, such as the value
     * constructor of SpaceInfo.
     */
    protected static final JSONObject EMPTY_JSON = new JSONObject();

    public YunData() {

    }

    public YunData(JSONObject js) {
        // Checked only when assertions are enabled, so subclasses still test for null themselves.
        assert (js != null);
    }

    public static <T extends YunData> T fromJson(JSONObject js, Class<T> clazz) {
        final Gson gson = createGson();
        T result = gson.fromJson(js.toString(), clazz);
        return result;
    }

    public static JSONObject toJson(YunData data) throws JSONException {
        final Gson gson = createGson();
        return new JSONObject(gson.toJson(data));
    }

    private static Gson createGson() {
        // A new Gson is built on each call, and it maps only fields marked @Expose.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    /**
     * This object as JSON; the models override it with their server field layout.
     */
    public JSONObject toJson3() throws JSONException {
        return toJson(this);
    }

    public JSONObject toJsonObject() throws JSONException {
        return toJson(this);
    }
}
