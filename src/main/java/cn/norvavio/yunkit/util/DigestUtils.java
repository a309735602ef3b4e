/*
 * Produces lowercase hex MD5 and SHA-1 digests of byte arrays or of strings encoded as UTF-8,
 * returning null instead of throwing when the encoding or algorithm is unavailable; toHexString
 * does the rendering for all of them.
 */
package cn.norvavio.yunkit.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static String md5(String str) {
        String ret = null;
        try {
            ret = md5(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            // ignore.
        }
        return ret;
    }

    public static String md5(byte[] bytes) {
        String ret = null;
        try {
            final MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(bytes);
            ret = toHexString(m.digest());
        } catch (NoSuchAlgorithmException e) {
            // ignore.
        }
        return ret;
    }

    public static String sha1(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");

            messageDigest.update(str.getBytes("utf-8"));

            return toHexString(messageDigest.digest());
        } catch (UnsupportedEncodingException e) {
            // ignore.
        } catch (NoSuchAlgorithmException e) {
            // ignore.
        }

        return null;
    }

    public static String toHexString(byte[] digest) {
        if (digest == null) {
            return null;
        }

        final StringBuilder builder = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            // Masks to the unsigned range 0 to 255, since Java bytes are signed.
            int b = digest[i] & 0xFF;
            // Pads single-digit values, so byte 0x0A gives "0a" not "a" and every byte yields two
            // characters: 32 for MD5, 40 for SHA-1.
            if (b < 0x10) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(b));
        }
        return builder.toString();
    }
}
