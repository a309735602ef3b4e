/*
 * Counts words and characters in one string in a single pass, classifying each char with
 * CharUtil.getCharType. Each run of half-width chars counts as one word, ended by an invisible,
 * line-break, full-width or emoji char or by the end of the text, and the getters also count each
 * full-width char and each emoji as a word on its own. All counts are fixed at construction and
 * read through the getters.
 */
package cn.norvavio.note.edit.ui.tool.statistic;

import cn.norvavio.note.edit.util.CharUtil;

/**
 * 统计字符串的字数和字符数。
 */
public class TextStatistics {

    // ==========================================================================
    // 成员变量
    // ==========================================================================

    /**
     * 原始字符串
     */
    private String text;

    /**
     * 不可见字符数量
     */
    private int invisibleCount;

    /**
     * emoji数量
     */
    private int emojiCount;

    /**
     * 单词数量
     */
    private int wordCount;

    /**
     * 半角 字符数量
     */
    private int halfWidthCount;

    /**
     * 全角 字符数量
     */
    private int fullWidthCount;

    /**
     * 行数
     */
    private int lineCount;

    // ==========================================================================
    // 成员方法
    // ==========================================================================

    public TextStatistics(String src) {
        text = src;
        invisibleCount = 0;
        emojiCount = 0;
        wordCount = 0;
        halfWidthCount = 0;
        fullWidthCount = 0;
        lineCount = 0;

        countChars();
    }

    /**
     * 统计字符串中的字符信息。
     */
    private void countChars() {
        // Null or empty text leaves every count at zero.
        if (text == null || text.length() == 0) { return; }

        char cha;
        CharUtil.CharType type;
        StringBuilder word = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            cha = text.charAt(i);  // 获取字符
            type = CharUtil.getCharType(cha);  // 获取字符类型

            // A char of any other type is skipped without ending the current word, so a half-width
            // run broken by such a char still counts as one word.
            switch (type) {
            case Invisiable:
                ++invisibleCount;
                flushWord(word);
                break;
            case Enter:
                ++lineCount;    // 行+1
                flushWord(word);  // 加入单词数
                break;
            case HALF_WIDTH:  // 半角
                ++halfWidthCount;
                appendChar(word, cha);
                break;
            case FULL_WIDTH:  // 全角
                ++fullWidthCount;
                flushWord(word);
                break;
            case Emoji:   // 表情
                ++emojiCount;
                flushWord(word);
                break;
            default:
                break;
            }
        }

        flushWord(word);  // 最后一段 当做单词处理
        // 每个emoji按两个char计数
        emojiCount = emojiCount / 2;
    }

    /**
     * 冲刷word。
     *
     * @param word word
     */
    private void flushWord(StringBuilder word) {
        if (word != null && word.length() > 0) {
            // Each flush with content adds one word; a half-width run followed by two full-width
            // chars counts 1 here, and getWordCount adds the 2 full-width chars for a total of 3.
            ++wordCount;
            word.setLength(0);
        }
    }

    private void appendChar(StringBuilder word, char cha) {
        if (word == null) {
            word = new StringBuilder();
        }

        word.append(cha);
    }

    /**
     * 获取 字数（非空格 包含emoji）
     */
    public int getWordCount() { return wordCount + fullWidthCount + emojiCount; }

    /**
     * 获取 字符个数（包括空格）
     */
    public int getCharCountWithSpaces() {
        // Differs from getCharCount only by adding invisibleCount; line breaks are in neither
        // total.
        return halfWidthCount + fullWidthCount + emojiCount + invisibleCount;
    }

    /**
     * 获取 字符个数（不包括空格）
     */
    public int getCharCount() { return halfWidthCount + fullWidthCount + emojiCount; }
}
