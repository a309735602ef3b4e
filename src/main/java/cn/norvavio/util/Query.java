package cn.norvavio.util;

/**
 * The query part of a URL. Parsed queries keep the encoded text as it came; the decoded form is
 * made only when asked for.
 */
class Query {

    /**
     * These are shared instances. Parse returns them for null and "", so neither ever needs
     * decoding.
     */
    static final Query NULL = new OpaqueQuery(null);
    static final Query EMPTY = new OpaqueQuery("");

    private final String encoded;
    private final String decoded;

    Query(String encoded, String decoded) {
        this.encoded = encoded;
        this.decoded = decoded;
    }

    static Query parse(String encoded) {
        if (encoded == null) {
            return NULL;
        }
        // decoded starts as NOT_CACHED, and getEncoded then returns the parsed text unchanged.
        return encoded.length() == 0 ? EMPTY : new Query(encoded, Strings.NOT_CACHED);
    }

    /**
     * True when the encoded and decoded text are the same string.
     */
    boolean isOpaque() {
        return false;
    }

    String getEncoded() {
        // '=' and '&' stay unescaped, so key=value pairs keep their structure when re-encoded.
        return encoded != Strings.NOT_CACHED ? encoded : Strings.encode(decoded, "=&");
    }
}
