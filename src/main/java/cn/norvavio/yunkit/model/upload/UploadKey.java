/*
 * A plain mutable pair of a key string and its value.
 */
package cn.norvavio.yunkit.model.upload;

public class UploadKey {
    public String key;
    public String value;
}
