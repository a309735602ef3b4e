/*
 * Holds what a paragraph shows: a text paragraph, an image or an audio attachment. The kind comes
 * from which field is set: image first, then attachment, otherwise text. parseContent tries the
 * image form, then the attachment form, then markdown text. writeContent, cloneFor and the
 * accessors all branch on the same kind.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class ParagraphContent implements Cloneable {

    public static final int CONTENT_TEXT = 0;
    public static final int CONTENT_IMAGE = 1;
    public static final int CONTENT_ATTACHMENT = 2;



    private NoteParagraph owner;
    private KTextParagraph text;
    private ImageParagraph picture;
    private AudioTag attachment;
    public ParagraphContent(NoteParagraph owner){
        this.owner = owner;
    }

    public final int getKind() {
        // If both picture and attachment were set, the content counts as an image.
        if (picture != null) return CONTENT_IMAGE;
        if (attachment != null) return CONTENT_ATTACHMENT;
        return CONTENT_TEXT;
    }



    /*
          text format

          ![screen.png](4cc9961156ac75719343cec40664d2a7.png){w:320;h:240}

          text paragraph

     */

    public int parseContent(String text) {
        // parse returns null for a line that does not match, which also clears any previous
        // picture before the next try.
        picture = ImageParagraph.parse(text);
        if (picture != null) {
            return text.length();
        }
        attachment = AudioTag.parse(text);
        if (attachment != null) {
            return text.length();
        }

        this.text = new KTextParagraph();
        // Returns what appendMarkdown reports, while image and attachment lines report their full
        // length.
        return this.text.appendMarkdown(text);
    }

    public TextSpan getRunAt(int runIndex) {
        return text.getSpan(runIndex);
    }


    /*
           copy content
     */
    protected Object cloneFor(NoteParagraph owner) throws CloneNotSupportedException {
        ParagraphContent clone = (ParagraphContent) super.clone();
        clone.owner = owner;

        // Only the active member is deep-copied, and the text field is cleared for images and
        // attachments; the other fields keep the values super.clone copied.
        if (getKind() == CONTENT_TEXT) {
            clone.text = (KTextParagraph) text.clone();
            clone.picture = null;
        }else if (getKind() == CONTENT_IMAGE) {
            clone.picture = (ImageParagraph)picture.clone();
            clone.text = null;
        }else if (getKind() == CONTENT_ATTACHMENT) {
            clone.attachment = (AudioTag)attachment.clone();
            clone.text = null;
        }

        return clone;
    }


    public String getSubText(int start, int end) {
        // Non-text content yields an empty string; for text, offsets out of range throw from
        // substring.
        return getKind() == CONTENT_TEXT ? getTextParagraph().getPlainText().substring(start, end) : "";
    }



    public void setText(KTextParagraph text) {
        this.text = text;
        // Every content change detaches the owning paragraph, so the next shared snapshot takes a
        // fresh copy of it.
        this.owner.setObserver(null);
    }

    public void setAttachment(AudioTag attachment) {
        this.attachment = attachment;
        if (this.attachment == null) {
            // Removing the attachment leaves an empty text paragraph, so getKind falls back to
            // text with a text object that can be used.
            this.text =  new KTextParagraph();
            this.text.appendText("");
        }else {
            this.text = null;
        }
        this.owner.setObserver(null);
    }

    public void setPicture(ImageParagraph picture) {
        this.picture = picture;
        if (this.picture == null) {
            // Same fallback as setAttachment; a non-null picture clears the text but leaves the
            // attachment field as it was.
            this.text =  new KTextParagraph();
            this.text.appendText("");
        }else {
            this.text = null;
        }
        this.owner.setObserver(null);
    }

    void writeContent(BufferedOutputStream bos)
            throws IOException
    {
        // Uses the same precedence as getKind; if no field is set, nothing is written.
        if (this.picture != null) {
            this.picture.writeTo(bos);
        }else if (this.attachment != null) {
            this.attachment.writeTo(bos);
        } else if (this.text != null) {
            this.text.writeTo(bos);
        }

    }


    public boolean isPicture() {
        return this.getKind() == CONTENT_IMAGE;
    }


    public boolean isAttachment() {
        return this.getKind() == CONTENT_ATTACHMENT;
    }


    public int getTextCount() {
        return text == null ? 0 :  text.getSpanCount();
    }


    public final KTextParagraph getTextParagraph() {
        return this.text;
    }

    public final int getEndOffset() {
        // Example: the text "abc" gives 4, and an image or attachment always gives 2.
        return ((this.picture == null) && (this.attachment == null)) ? (this.text.plainText.length() + 1) : 2;
    }


    public final ImageParagraph getPicture() {
        return this.picture;
    }

    public final AudioTag getAttachment() {
        return this.attachment;
    }

    public String getDisplayText() {
        return getKind() == CONTENT_TEXT ? getTextParagraph().getPlainText() :
                getKind() == CONTENT_ATTACHMENT ? getAttachment().toString() :
                        getKind() == CONTENT_IMAGE ? getPicture().toString() : "";
    }
    public String getPlainText () {
        return getKind() == CONTENT_TEXT ? getTextParagraph().getPlainText() : "";
    }

    public int getTextLength() {
        // Images and attachments count as length 1, which NoteParagraph.getLength and deleteFrom
        // pass on.
        return getKind() == CONTENT_TEXT ? getTextParagraph().getPlainText().length() : 1;
    }

    public boolean isBlankText() {
        return getKind() == CONTENT_TEXT ? getTextParagraph().isEmpty() : false;
    }

    public boolean isNonBlankText() {
        return (getKind() == CONTENT_TEXT) && !getTextParagraph().isEmpty();
    }

    public boolean hasVisibleContent() {
        // Images and attachments always count as visible content, while text counts only when it
        // is not empty.
        return (getKind() != CONTENT_TEXT) || !getTextParagraph().isEmpty();
    }



    public String toString() {
        return getKind() == CONTENT_IMAGE ? picture.toString() :
                getKind() == CONTENT_ATTACHMENT ? attachment.toString() :
                        text.toString();
    }



}
