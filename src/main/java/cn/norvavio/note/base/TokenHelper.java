package cn.norvavio.note.base;

import android.text.TextUtils;

import cn.norvavio.note.base.util.Md5Util;

/**
 * Turns an account id into the folder name its stored files are keyed under, so object keys do
 * not show the id itself.
 */
public class TokenHelper {

    /**
     * Null or empty gives null, which puts the key in the shared folder; otherwise the MD5 hex of
     * the value.
     */
    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The same id always maps to the same name, so an account's folder is found again every
        // time.
        return Md5Util.md5OfString(value);
    }
}
