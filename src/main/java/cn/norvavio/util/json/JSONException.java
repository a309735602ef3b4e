package cn.norvavio.util.json;

/**
 * Thrown by JsonObject and JsonArray on malformed JSON or a missing or mistyped required value.
 * Unchecked, so the SDK parsers and ApiResponse may call the get methods without a throws clause.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        // The cause's message is reused, so callers see the org.json text directly.
        super(cause.getMessage(), cause);
    }
}
