package cn.norvavio.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A parsed URL string (see Uri2), plus the percent-encoding helpers its parts use.
 */
public abstract class Strings {

    /**
     * Marks a part whose encoded or decoded form is not computed yet; compared by identity.
     */
    static final String NOT_CACHED = new String("NOT CACHED");

    /**
     * The escapes use uppercase hex digits, e.g. a space becomes "%20".
     */
    private static final String HEX = "0123456789ABCDEF";

    public static Strings parse(String url) {
        return new Uri2(url);
    }

    /**
     * Encoded path, "" when the URL has none, e.g. "/a/b" for "http://h/a/b?c=1".
     */
    public abstract String getPath();

    /**
     * Encoded query without the '?', or null when the URL has none.
     */
    public abstract String getQuery();

    /**
     * Percent-encodes the UTF-8 bytes of s, keeping letters, digits, "_-!.~'()*" and the
     * characters in allow; null stays null.
     */
    static String encode(String s, String allow) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "_-!.~'()*".indexOf(c) >= 0 || (allow != null && allow.indexOf(c) >= 0)) {
                out.append(c);
                continue;
            }
            int end = i + 1;
            // A surrogate pair is encoded as one code point, e.g. U+1F600 gives "%F0%9F%98%80".
            if (Character.isHighSurrogate(c) && end < s.length()) {
                end++;
            }
            byte[] bytes;
            try {
                bytes = s.substring(i, end).getBytes("utf-8");
            } catch (UnsupportedEncodingException impossible) {
                throw new AssertionError(impossible);
            }
            for (byte b : bytes) {
                // b is signed, and masking each nibble with 0xf undoes the sign, e.g. byte 0xC3
                // (-61) gives 'C' then '3'.
                out.append('%').append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
            }
            // This also skips the low surrogate, since the loop's i++ moves past end - 1.
            i = end - 1;
        }
        return out.toString();
    }

    /**
     * Inverse of encode: "%XX" sequences become bytes read as UTF-8; '+' and malformed escapes
     * are kept as they are. null stays null.
     */
    static String decode(String s) {
        // Text without '%' is returned as the same instance.
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.length());
        // Adjacent escapes are collected here, so multi-byte UTF-8 decodes as one character, e.g.
        // "%C3%A9" gives "é".
        ByteArrayOutputStream run = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            // An escape needs two hex digits after '%'. A trailing "%4" or a "%G1" is kept as
            // literal text.
            int high = s.charAt(i) == '%' && i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) : -1;
            int low = high >= 0 ? Character.digit(s.charAt(i + 2), 16) : -1;
            if (low >= 0) {
                run.write((high << 4) | low);
                i += 2;
                continue;
            }
            // The pending bytes are flushed before a literal character so the output keeps the
            // input order.
            flush(run, out);
            out.append(s.charAt(i));
        }
        flush(run, out);
        return out.toString();
    }

    private static void flush(ByteArrayOutputStream run, StringBuilder out) {
        if (run.size() > 0) {
            try {
                // Byte runs that are not valid UTF-8 become replacement characters.
                out.append(run.toString("utf-8"));
            } catch (UnsupportedEncodingException impossible) {
                throw new AssertionError(impossible);
            }
            run.reset();
        }
    }
}
