/*
 * Classifies a single char as line break, Emoji, invisible, half width or full width, testing in
 * that order so the first match wins.
 */
package cn.norvavio.note.edit.util;

public class CharUtil {

    public enum  CharType {
        FULL_WIDTH,       // 全角
        HALF_WIDTH,       // 半角
        Emoji,            // emoji
        Invisiable,       // 不可见字符
        Enter             // 回车
    }

    public static CharType getCharType(char c) {
        if (isEnter(c)) {
            return CharType.Enter;
        } else if (isEmoji(c)) {
            return CharType.Emoji;
        } else if (isInvisible(c)) {
            return CharType.Invisiable;
        } else {
            if (isHalfWidth(c)) {
                return CharType.HALF_WIDTH;
            } else {
                return CharType.FULL_WIDTH;
            }
        }
    }

    /**
     * For a char this is true for 0x01–0x08, 0x0B, 0x0C, 0x0E–0x1F, the surrogate halves
     * 0xD800–0xDFFF, 0xFFFE and 0xFFFF; the range above 0xFFFF can never match a char.
     */
    private static boolean isEmoji(char c) {
        if ((c != 0)
                && (c != 0x9)
                && (c != 0xA)
                && (c != 0xD)
                && !((c >= 0x20) && (c <= 0xD7FF))
                && !((c >= 0xE000) && (c <= 0xFFFD))
                && !((c >= 0x10000) && (c <= 0x10FFFF))) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isInvisible(char ch) {
        // Because getCharType runs isEmoji first, only 0, tab, 127 and space reach the Invisiable
        // result.
        return !isEnter(ch) && ((ch >= 0 && ch <= 25) || (ch == 127) || ch == ' ');
    }

    private static boolean isEnter(char c) {
        return c == '\r' || c == '\n';
    }

    private static boolean isHalfWidth(char c) {
        // Half width means a code of 0xFF or below, so 'A' is HALF_WIDTH and '中' is FULL_WIDTH.
        String regEx = "[^\\x00-\\xff]";
        String s = String.valueOf(c);
        return !s.matches(regEx);
    }
}
