/*
 * Holds a file's hash and sha1 strings parsed from a server JSON object. Parse errors become a
 * YunJsonException whose message is the raw JSON text.
 */
package cn.norvavio.yunkit.model.upload;

import cn.norvavio.yunkit.exception.YunJsonException;
import cn.norvavio.yunkit.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FileHash {
    public final String hash;
    public final String sha1;

    public FileHash(String hash, String sha1) {
        this.hash = hash;
        this.sha1 = sha1;
    }

    /**
     * Reads "hash" and "sha1" when "sha1" is present, otherwise takes "key" as the sha1.
     */
    public static FileHash parse(JSONObject object) throws YunJsonException {
        try {
            // When sha1 is absent, optString gives an empty string and the key branch runs; for
            // example {"key":"k"} gives hash "" and sha1 "k".
            if (!CommonUtils.isEmpty(object.optString("sha1"))) {
                return new FileHash(object.optString("hash"), object.getString("sha1"));
            } else {
                // getString throws here when "key" is also missing, and the catch below rethrows
                // that error.
                return new FileHash("", object.getString("key"));
            }
        } catch (JSONException e) {
            throw new YunJsonException(object.toString(), e);
        }
    }
}
