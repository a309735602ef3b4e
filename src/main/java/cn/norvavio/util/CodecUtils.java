/*
 * Static helpers for JSON parsing, HTTP date formatting, hex encoding, MD5 hashing and AES
 * encryption; encryptAes derives its key through md5Hex, which in turn relies on toHex.
 */
package cn.norvavio.util;

import cn.norvavio.util.http.ResponseFailException;
import cn.norvavio.util.json.JsonObject;
import cn.norvavio.util.log.LogManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CodecUtils {
    
    private static String ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";
    
    private static int ALPHABET_LENGTH = CodecUtils.ALPHABET.length();
    
    /**
     * Returns null instead of throwing when the text cannot be parsed, after logging the failure
     * together with the input.
     */
    public static JsonObject parseJson(String json) {
        JsonObject jsonObj = null;
        try {
            jsonObj = new JsonObject(json);
        } catch (Throwable e) {
            LogManager.getInstance().logThrowable(e, json);
            e.printStackTrace();
        }
        return jsonObj;
    }
    
    public static String formatHttpDate(Date date) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; the
        // pattern ends in a space so the literal GMT suffix can be appended after formatting in
        // UTC.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ", Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        return dateFormatter.format(date).concat("GMT");
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder r = new StringBuilder(data.length * 2);
        int i;
        for (int i2 = 0; i2 < data.length; i2++) {
            // Masking turns signed bytes into 0..255, and values below 16 get a leading zero so
            // every byte becomes two chars, e.g. byte 10 gives "0a" and byte -1 gives "ff".
            i = data[i2] & 0xff;
            if (i < 16) {
                r.append('0');
            }
            r.append(Integer.toHexString(i));
        }
        return r.toString();
    }
    
    public static byte[] encryptAes(String src, String key) throws cn.norvavio.util.http.ResponseFailException {
        try {
            // The key bytes are the 32 lowercase hex chars of the key's MD5, giving a 32-byte AES
            // key; any failure, including a null src or key, surfaces as ResponseFailException.
            SecretKeySpec skySpec = new SecretKeySpec(CodecUtils.md5Hex(key.getBytes("utf-8")).getBytes("utf-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skySpec);
            return cipher.doFinal(src.getBytes("utf-8"));
        } catch (Throwable e3) {
            e3.printStackTrace();
            throw new cn.norvavio.util.http.ResponseFailException(e3);
        }
    }

    public static String md5Hex(byte[] data) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(data);
            return toHex(msgDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
