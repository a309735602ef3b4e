/*
 * Keeps one Gson for the whole app and wraps its conversions to and from JSON. The TypeToken forms
 * keep generic types such as List<String>, which a Class cannot carry.
 */
package cn.norvavio.note.base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * One shared Gson for turning objects into JSON and back.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJsonByToken(String json, TypeToken<T> typeToken) {
        // Same result as fromJson with a TypeToken.
        return fromJson(json, typeToken);
    }
}
