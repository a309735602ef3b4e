package cn.norvavio.note.core.util;

/**
 * Text helpers for the note model: blank checks and lenient number parsing of stored fields.
 */
public class TextUtils2 {

    /**
     * True for null, empty, or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Returns 0 when the text is not a valid int.
     */
    public static int parseInt(String text) {
        try {
            // Surrounding spaces are allowed. Null text, fractions and values outside the int
            // range also give 0, the same as a stored zero.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns 0 when the text is not a valid long.
     */
    public static long parseLong(String text) {
        try {
            // Same rule as parseInt, with the long range.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
