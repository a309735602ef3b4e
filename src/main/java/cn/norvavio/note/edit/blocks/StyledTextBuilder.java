/*
 * Turns a paragraph's content into display text with spans. It walks the text runs in order,
 * keeping a running offset, and applies strikethrough, underline and bold/italic spans to each
 * styled run. A checked to-do paragraph is struck through as a whole. A paragraph with no text
 * paragraph yields an empty string.
 */
package cn.norvavio.note.edit.blocks;

import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import cn.norvavio.note.core.KTextParagraph;
import cn.norvavio.note.core.TextSpan;
import cn.norvavio.note.core.ParagraphContent;
import cn.norvavio.note.core.ParagraphStyle;
import cn.norvavio.note.core.TodoStyle;

public class StyledTextBuilder {
    public static final CharSequence buildStyledText(ParagraphStyle paraStyle, ParagraphContent paraContent) {
        CharSequence styledText;
        KTextParagraph textPara = paraContent.getTextParagraph();
        if (textPara == null) {
            styledText = "";
        } else {
            styledText = textPara.getPlainText();
            SpannableString spannableString = new SpannableString(styledText);
            // The offset assumes the plain text is the run texts joined in order; runs "ab"
            // (plain) and "cd" (bold) put the bold span at 2 to 4.
            int dataIndex = 0;
            int count = paraContent.getTextCount();
            for (int i = 0; i < count; i++) {
                TextSpan run = paraContent.getRunAt(i);
                if (hasStyle(run)) {
                    applyRunStyle(run, spannableString, dataIndex);
                }
                // The offset advances for every run, styled or not, so later spans stay aligned.
                dataIndex += run.getText().length();
            }
            // Style type 3 is a to-do paragraph; checked items are struck through
            if (paraStyle.getStyleType() == 3) {
                TodoStyle todoStyle = (TodoStyle) paraStyle.getStyle();
                if (todoStyle.isChecked()) {
                    Object strikeThrough = new StrikethroughSpan();
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does
                    // not pick up the span; the same flag is used for every span here.
                    spannableString.setSpan(strikeThrough, 0, styledText.length(), 33);
                }
            }
            styledText = spannableString;
        }
        return styledText;
    }

    private static void applyRunStyle(TextSpan run, SpannableString styledText, int offset) {
        int styleFlag;
        if (run.isStrikeThrough()) {
            int i = 0 + offset;
            int spanLength = run.getText().length();
            Object span = new StrikethroughSpan();
            styledText.setSpan(span, i, spanLength + i, 33);
        }
        if (run.isUnderline()) {
            Object span2 = new UnderlineSpan();
            int i2 = 0 + offset;
            int spanLength2 = run.getText().length();
            styledText.setSpan(span2, i2, spanLength2 + i2, 33);
        }
        // The values match the Typeface constants: 1 bold, 2 italic, 3 bold italic, and 0 adds no
        // StyleSpan.
        if (run.isBold()) {
            if (run.isItalic()) {
                styleFlag = 3;
            } else {
                styleFlag = 1;
            }
        } else if (run.isItalic()) {
            styleFlag = 2;
        } else {
            styleFlag = 0;
        }
        if (styleFlag != 0) {
            Object span3 = new StyleSpan(styleFlag);
            int i3 = 0 + offset;
            int spanLength3 = run.getText().length();
            styledText.setSpan(span3, i3, spanLength3 + i3, 33);
        }
    }

    /**
     * Runs without any of the four styles are skipped by the caller, but their length still moves
     * the offset.
     */
    private static boolean hasStyle(TextSpan run) {
        return run.isBold() || run.isItalic() || run.isStrikeThrough() || run.isUnderline();
    }
}
