package cn.norvavio.util.http;

import com.amazonaws.com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private static Gson GSON = new Gson();
    private Map<String, Object> params;

    public RequestParams() {
        this.params = new HashMap<String, Object>();
        this.params.put("ua", "1");
    }

    public RequestParams put(String key, Object value) {
        try {
            this.params.put(key, value);
            return this;
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad param, key=" + key + " value=" + value);
        }
    }

    @Override
    public String toString() {
        return GSON.toJson(this.params);
    }
}
