package cn.norvavio.note.base;

/**
 * String checks.
 */
public class StringUtils {

    /** True for null, "" and text made only of whitespace. */
    public static boolean isBlank(String text) {
        // trim drops every character up to U+0020, so text of control characters also counts as
        // blank.
        return text == null || text.trim().length() == 0;
    }
}
