package cn.norvavio.note.edit.share;

import cn.norvavio.note.core.KTextParagraph;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.ParagraphContent;
import cn.norvavio.note.edit.blocks.LayoutList;

/**
 * Content flags for a note, filled in by computeFlags; hasDrawing (height to width above 16:9) is
 * set by KPreviewView.
 */
public class ShareFlags {

    public boolean hasDrawing = false;
    public boolean textOnly = false;// no non-text paragraphs
    public boolean longText = false;// more than 1000 characters of text
    public boolean hasImage = false;
    public boolean hasStyle = false;
    public boolean nonTextOnly = false;// non-text paragraphs and no text at all

    /**
     * One pass over all paragraphs; the text count is characters of plain text, not words.
     */
    public static void computeFlags(ShareFlags flags, LayoutList layoutList) {
        boolean hasStyle = false;
        boolean hasNonText = false;
        boolean hasImage = false;
        long wordCount = 0;
        final int paraCount = layoutList.getLineCount();
        for (int i = 0; i < paraCount; i++) {
            NoteParagraph paragraph = layoutList.getLine(i, false).getParagraph();
            if (!hasImage) {
                // Paragraph style type 3 marks a checklist item.
                if (paragraph.getStyle().getStyleType() == 3) {
                    hasImage = true;
                }
            }

            ParagraphContent content = paragraph.getContent();
            // Content type 0 is text and 1 non-text; other types change neither flag.
            if (content.getKind() == 0) {
                KTextParagraph textParagraph = content.getTextParagraph();
                String text = textParagraph.getPlainText();
                wordCount += text.length();
                if (!hasStyle && textParagraph.hasStyle()) {
                    hasStyle = true;
                }
            } else if (content.getKind() == 1) {
                hasNonText = true;
            }
        }
        flags.textOnly = !hasNonText;
        flags.longText = wordCount > 1000;
        flags.hasImage = hasImage;
        flags.hasStyle = hasStyle;
        // True only when non-text paragraphs exist and no text at all, e.g. a note with only a
        // drawing.
        flags.nonTextOnly = hasNonText && wordCount == 0;

    }
}
