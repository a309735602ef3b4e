package cn.norvavio.note.core;

/**
 * Escapes the characters that KTextParagraph.parseMarkers reads as style markers ('*', '~') and
 * the escape character itself, so span text is written and read back unchanged.
 */
class MarkdownEscaper {

    static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0, length = text.length(); i < length; i++) {
            char ch = text.charAt(i);
            // The backslash is escaped too, or a literal backslash before '*' would read back as
            // an escape. Example: a\*b is written as a\\\*b.
            if (ch == '\\' || ch == '*' || ch == '~') {
                sb.append('\\');
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Drops the backslash before an escaped character; any other backslash is kept.
     */
    static String unescape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0, length = text.length(); i < length; i++) {
            char ch = text.charAt(i);
            // A trailing backslash has nothing after it and is kept as is.
            if (ch == '\\' && i + 1 < length) {
                char next = text.charAt(i + 1);
                if (next == '\\' || next == '*' || next == '~') {
                    sb.append(next);
                    // Also skips the escaped character, so it is not read again as an escape.
                    i++;
                    continue;
                }
            }
            sb.append(ch);
        }
        return sb.toString();
    }
}
