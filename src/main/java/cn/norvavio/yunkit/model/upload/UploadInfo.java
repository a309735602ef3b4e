/*
 * Upload progress state read from a server JSON object: context, host, CRC32, checksum and offset.
 */
package cn.norvavio.yunkit.model.upload;

import cn.norvavio.yunkit.exception.YunJsonException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadInfo {
    public String ctx;
    public String host;
    public long crc32;
    public String checksum;
    /**
     * Zero applies only to instances built directly, because parse always overwrites it.
     */
    public int offset = 0;

    /**
     * All five keys are required; a missing or mistyped one throws YunJsonException with the raw
     * JSON as its message.
     */
    public static UploadInfo parse(JSONObject object) throws YunJsonException {
        try {
            UploadInfo info = new UploadInfo();
            info.ctx = object.getString("ctx");
            info.host = object.getString("host");
            info.crc32 = object.getLong("crc32");
            info.checksum = object.getString("checksum");
            info.offset = object.getInt("offset");
            return info;
        } catch (JSONException e) {
            throw new YunJsonException(object.toString(), e);
        }
    }
}
