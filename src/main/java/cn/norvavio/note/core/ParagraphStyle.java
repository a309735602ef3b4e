/*
 * Holds a paragraph's type object, PlainStyle by default, and keeps it in step with the text.
 * parseStyle reads a leading markdown marker from a saved line. setStyleType switches the type by
 * numeric code and adds or removes run flag 1 when a heading is entered or left. renumberItems
 * rewrites the numbers of ordered list items across the document's page list, and does nothing
 * unless the owner paragraph is in that list.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;

public class ParagraphStyle implements Cloneable {
    private NoteParagraph paragraph;
    private ParagraphType style = PlainStyle.INSTANCE;


    public ParagraphStyle(NoteParagraph owner){
        this.paragraph = owner;
    }

    public int getStyleType() {
        return style.getType();
    }

    /**
     * Calls setStyleFlags with 1 on every run for codes 1 and 2 and with 0 otherwise; image and
     * attachment paragraphs have no runs and are skipped.
     */
    private void applyListFlag(int newPropertyType) {
        if ((paragraph.getContent().getKind() == ParagraphContent.CONTENT_IMAGE) ||
                (paragraph.getContent().getKind() == ParagraphContent.CONTENT_ATTACHMENT)) {
            return;
        }

        boolean isHeading =
                (newPropertyType == 2) ||
                        (newPropertyType == 1);

        KTextParagraph tp = paragraph.getContent().getTextParagraph();
        int runCount = tp.getSpanCount();
        for (int i = 0; i < runCount; i++) {
            TextSpan run = tp.getSpan(i);
            run.setStyleFlags(isHeading ? 1 : 0);
        }
    }

    /**
     * Adds flag 1 to every run when a heading is entered, and applyRunStyleE removes it when one
     * is left.
     */
    private void applyRunStyleD() {
        if ((paragraph.getContent().getKind() == ParagraphContent.CONTENT_IMAGE) ||
                (paragraph.getContent().getKind() == ParagraphContent.CONTENT_ATTACHMENT)) {
            return;
        }
        KTextParagraph tp = paragraph.getContent().getTextParagraph();
        int runCount = tp.getSpanCount();
        for (int i = 0; i < runCount; i++) {
            TextSpan run = tp.getSpan(i);
            run.addFlag(1);
        }
    }

    private void applyRunStyleE() {
        if ((paragraph.getContent().getKind() == ParagraphContent.CONTENT_IMAGE) ||
                (paragraph.getContent().getKind() == ParagraphContent.CONTENT_ATTACHMENT)) {
            return;
        }
        KTextParagraph tp = paragraph.getContent().getTextParagraph();
        int runCount = tp.getSpanCount();
        for (int i = 0; i < runCount; i++) {
            TextSpan run = tp.getSpan(i);
            run.removeFlag(1);
        }
    }

    public int parseStyle(String text) {

        int offset = 0;

        // Each heading marker needs its exact number of # characters followed by a space; #
        // without a space falls through to the list checks.
        if (text.startsWith("#")) {
            if (text.startsWith("###### ")) {
                offset = "###### ".length();
                style = new Heading(6);
                return offset;
            } else if (text.startsWith("##### ")) {
                offset = "##### ".length();
                style = new Heading(5);
                return offset;
            } else if (text.startsWith("#### ")) {
                offset = "#### ".length();
                style = new Heading(4);
                return offset;
            } else if (text.startsWith("### ")) {
                offset = "### ".length();
                // Level 3 uses its own class, while the other levels use Heading(n).
                style = new Heading3();
                return offset;
            } else if (text.startsWith("## ")) {
                offset = "## ".length();
                style = new Heading(2);
                return offset;
            } else if (text.startsWith("# ")) {
                offset = "# ".length();
                style = new Heading(1);
                return offset;
            }
        }

        // Example: "- [x] done" gives offset 6 and a checked to-do.
        if (text.startsWith("- [ ] ")) {
            offset = "- [ ] ".length();
            style = new TodoStyle(false);
        } else if (text.startsWith("- [x] ")) {
            offset = "- [x] ".length();
            style = new TodoStyle(true);
        } else if (text.startsWith("* ")) {
            offset = "* ".length();
            style = BulletListItem.INSTANCE;
        } else {

            Matcher matcher = OrderedListItem.ORDERED_PATTERN.matcher(text);
            if (matcher.lookingAt()) {
                offset = matcher.group(1).length();
                style = new OrderedListItem();
                // Runs during parsing; a paragraph still under construction is not yet in the page
                // list, so this returns without numbering.
                renumberItems();
            }

        }

        // With no marker, the offset is 0 and the current style is kept rather than reset to
        // plain.
        return offset;
    }


    protected Object cloneFor(NoteParagraph owner) throws CloneNotSupportedException {

        ParagraphStyle clone = (ParagraphStyle) super.clone();
        clone.paragraph = owner;

        // The type object is copied too, so the clone has its own type object rather than sharing
        // this one.
        clone.style = (ParagraphType)style.clone();
        return clone;
    }




    // style types: 0 plain, 1 heading 2, 2 heading 3, 3 to-do, 4 ordered list, 5 bullet list
    public void setStyleType(int newPropertyType, boolean sync) {

        int oldPropertyType = getStyleType();

        // For the same code, the type object is kept, along with any to-do state or list number;
        // sync only rewrites the run flags.
        if (oldPropertyType == newPropertyType) {
            if (sync) applyListFlag(newPropertyType);
        } else {

            // Leaving heading code 1 or 2 removes run flag 1 before the new type is set.
            if ((oldPropertyType == 2) ||
                    (oldPropertyType == 1)) {
                applyRunStyleE();
            }

            // New objects are created here: code 3 gives an unchecked to-do, and code 4 gets its
            // number from renumberItems below.
            if (newPropertyType == 3) {
                style = new TodoStyle(false);
            } else if (newPropertyType == 5) {
                style = BulletListItem.INSTANCE;
            } else if (newPropertyType == 4) {
                style = new OrderedListItem();
            } else if (newPropertyType == 1) {
                style = new Heading(2);
                applyRunStyleD();
            } else if (newPropertyType == 2) {
                style = new Heading3();
                applyRunStyleD();
            } else if (newPropertyType == 0) {
                style = PlainStyle.INSTANCE;

            } else {
                // Codes outside 0 to 5 throw without changing the style.
                throw new RuntimeException("KParagraph property type Error");
            }
        }

        if (paragraph.getContent().getKind() == ParagraphContent.CONTENT_TEXT) {
            // Only text paragraphs are detached; image and attachment paragraphs keep their
            // observer.
            paragraph.setObserver(null);
        }

        // Runs on every change, including when this paragraph is not a list item, so the ordered
        // items after it restart from 1 when this one stops being ordered.
        this.renumberItems();


    }

    void writeTo(BufferedOutputStream bos)
            throws IOException
    {
        if (style != null) {
            style.writeTo(bos);
        }
    }

    public ParagraphType getStyle() {
        return style;
    }

    // renumbers this ordered list item and the ordered list items after it
    public void renumberItems() {
        List<NoteParagraph> paragraphs = paragraph.document.getPages();
        int index = paragraphs.indexOf(paragraph);
        // A paragraph not in the page list, such as one still being built, is left unnumbered.
        if (index == -1) {
            return;
        }

        int paragraphCount = paragraphs.size();
        int number;

        if (getStyleType() == 4) {
            paragraphs.get(0).isLocked();

            number = 1;
            // Looks back past image and attachment paragraphs to the nearest text paragraph: an
            // ordered item there is continued, and anything else makes this one start at 1.
            for (int i = index - 1; i >= 0; --i) {
                NoteParagraph paragraph2 = paragraphs.get(i);
                if ((paragraph2.getContent().getKind() == ParagraphContent.CONTENT_IMAGE)) {
                    continue;
                }

                if ((paragraph2.getContent().getKind() == ParagraphContent.CONTENT_ATTACHMENT)) {
                    continue;
                }

                ParagraphStyle property = paragraph2.getStyle();
                if (property.getStyleType() == 4) {
                    number = ((OrderedListItem)property.getStyle()).getNumber() + 1;
                    break;
                }
                number = 1;
                break;
            }
            ((OrderedListItem)style).setNumber(number);
            number++;
            // Every later ordered item is renumbered, up to the end of the list. A non-list text
            // paragraph restarts the count at 1, while images and attachments do not break a run.
            // Example: items 3, image, this, ordered, plain, ordered become 3, image, 4, 5, plain,
            // 1.
            for (int j = index + 1; j < paragraphCount; ++j) {
                NoteParagraph paragraph2 = paragraphs.get(j);
                if ((paragraph2.getContent().getKind() == ParagraphContent.CONTENT_IMAGE)) {
                    continue;
                }
                if ((paragraph2.getContent().getKind() == ParagraphContent.CONTENT_ATTACHMENT)) {
                    continue;
                }

                ParagraphStyle property = paragraph2.getStyle();
                if (property.getStyleType() == 4) {
                    ((OrderedListItem)property.getStyle()).setNumber(number++);
                } else {
                    number = 1;
                }
            }
        } else {
            // This paragraph is not ordered, so the numbering after it restarts at 1.
            number = 1;
            for (int i = index + 1; i < paragraphCount; ++i) {
                NoteParagraph paragraph2 = paragraphs.get(i);
                if ((paragraph2.getContent().getKind() == ParagraphContent.CONTENT_IMAGE)) {
                    continue;
                }
                if ((paragraph2.getContent().getKind() == ParagraphContent.CONTENT_ATTACHMENT)) {
                    continue;
                }
                ParagraphStyle property = paragraph2.getStyle();
                if (property.getStyleType() == 4) {
                    ((OrderedListItem) property.getStyle()).setNumber(number++);
                } else {
                    number = 1;
                }
            }
        }

    }

    public String toString()
    {
        return style.toString();
    }
}
