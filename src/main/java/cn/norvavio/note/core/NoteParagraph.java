/*
 * Represents one paragraph of a note: a style marker plus content that is text, an image or an
 * attachment. It also carries out the edits that split, merge and insert paragraphs in the
 * document's page list. A paragraph is parsed from one markdown line and written back as the style
 * marker followed by the content. Each edit calls setObserver(null), which notifies any previous
 * observer and sets the detached flag. clone and cloneAsChild link a paragraph to a copy through
 * original and clear that flag, and NoteSnapshot uses this to reuse unchanged copies.
 */
package cn.norvavio.note.core;

import cn.norvavio.note.core.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class NoteParagraph implements Cloneable
{

    /**
     * The owning note. insertBefore, insertAfter, appendFrom and ParagraphStyle.renumberItems all
     * read and change its getPages list.
     */
    public NoteCore document;

    private ParagraphStyle style = new ParagraphStyle(this);
    public ParagraphContent content = new ParagraphContent(this);

    private ActionCallback observer = null;

    /**
     * The paragraph linked by the last clone or cloneAsChild; takeSnapshotShared reuses it while
     * detached is false.
     */
    private NoteParagraph original = null;
    /**
     * Set by every edit through setObserver(null) and cleared only by clone and cloneAsChild.
     */
    private boolean detached = false;



    public NoteParagraph(NoteCore document)
    {
        super();
        this.document = document;
    }

    public NoteParagraph(NoteCore document, String text)
    {
        super();
        this.document = document;
        // document is assigned first because a parsed ordered-list marker makes ParagraphStyle
        // call renumberItems, which reads document.getPages(). The field initializers have already
        // created style and content by this point. text must not be null.
        parseText(text);



    }


    private void markDetached() {
        this.detached = true;
    }





    public NoteCore getDocument()
    {
        return document;
    }

    public void setDocument(NoteCore document) {
        this.document = document;
    }

    public ParagraphStyle getStyle()
    {
        return style;
    }

    public final ParagraphContent getContent()
    {
        return content;
    }

    ///
    /// parse the leading style marker, then the rest of the text as content
    ///
    public int parseText(String text)
    {
        // Example: "- [ ] buy milk" gives a style length of 6 and the content "buy milk"; a line
        // with no marker gives 0 and is parsed whole as content.
        int length = this.style.parseStyle(text);
        this.content.parseContent(text.substring(length, text.length()));
        // Returns the full input length, not the count reported by the content parser.
        return text.length();
    }

    public String getText()
    {
        return this.content.getDisplayText();
    }

    public String getPlainText()
    {
        return this.content.getPlainText();
    }



    public int getLength()
    {
        return this.content.getTextLength();
    }

    public boolean isBlank() {

        // Any non-plain style counts as content, so an empty to-do or heading is not blank.
        if (style.getStyleType() != 0) {
            return false;
        }
        return this.content.isBlankText();
    }

    public boolean isTextOnly()
    {

        return this.content.isNonBlankText();
    }


    public boolean hasContent()
    {
        return this.content.hasVisibleContent();
    }


    public boolean isLocked() {
        return false;
    }

    public void resetStyle() {
        this.style.renumberItems();
    }



    public void setObserver(ActionCallback callback)
    {
        // The comparison is by identity, so setting the same callback again does not call
        // onAction.
        if ((this.observer != null) && (this.observer != callback)) {
            this.observer.onAction();
        }

        this.observer = callback;
        if (callback == null) {
            markDetached();
        }
    }

    void writeContent(BufferedOutputStream bos)
            throws IOException
    {
        this.style.writeTo(bos);
        this.content.writeContent(bos);
    }

    public void  insertText(CharSequence text, int offset) {
        if (content.getKind() != ParagraphContent.CONTENT_TEXT) {
            throw new RuntimeException("not support insert text in Picture paragraph!");
        }
        // Detaches before the change, so the old observer's onAction runs before the text is
        // modified.
        setObserver(null);
        content.getTextParagraph().insertText(text.toString(), offset);
    }

    public boolean splitAt(int offset, boolean clearFormat)
    {
        // For text, "at end" means offset is at or past the text length; the new paragraph then
        // goes after this one with the same style.
        if (isAtEnd(offset)) {
            insertAfter(clearFormat);
        } else {
            // Splitting before an image inserts the new paragraph above, moves the cursor there
            // after its indent, and returns false; this is the only false result.
            if (isPictureAt(offset)) {
                NoteParagraph np = insertBefore(clearFormat);
                int index = document.getPages().indexOf(np);
                document.getCursor().setCursor(index, np.getIndent().length());
                return false;
            }
            // The first part stays in this paragraph and the second part moves to the new one.
            KTextParagraph[] paragraphs = content.getTextParagraph().split(offset);
            content.setText(paragraphs[0]);
            // false, so the new paragraph starts empty; the indent is added to the moved text
            // below instead.
            NoteParagraph np = insertAfter(false);
            if (clearFormat) {
                // Only plain paragraphs carry their leading spaces over. Example: "  abc|def"
                // split at 5 gives "  abc" and "  def", because getIndent now reads the first
                // part, which keeps the spaces.
                if (getStyle().getStyleType() == 0) {
                    String indent = getIndent();
                    paragraphs[1].insertText(indent, 0);
                }
            }
            np.content.setText(paragraphs[1]);
        }

        return true;
    }

    public NoteParagraph insertBefore(boolean clearFormat) {

        // This paragraph must be in the document's page list, since its index decides where the
        // new paragraph goes.
        List<NoteParagraph> paragraphs = document.getPages();
        int index = paragraphs.indexOf(this);
        int type = getStyle().getStyleType();

        String indent = "";
        if (clearFormat && (type == 0)) {
            indent = getIndent();
        }
        NoteParagraph np = new NoteParagraph(document, indent);


        // The paragraph is added before its style is set because renumberItems, run by
        // setStyleType, does nothing for a paragraph that is not yet in the list.
        paragraphs.add(index, np);

        // headings are not carried over to the new paragraph
        if ((type == 1) || (type == 2)) {
            np.getStyle().setStyleType(0, true);
        } else {
            np.getStyle().setStyleType(type, true);
        }

        return np;
    }




    public NoteParagraph insertAfter(boolean clearFormat) {

        List<NoteParagraph> paragraphs = document.getPages();
        int index = paragraphs.indexOf(this);
        int type = getStyle().getStyleType();

        String indent = "";
        if (clearFormat && (type == 0)) {
            indent = getIndent();
        }
        NoteParagraph np = new NoteParagraph(document,indent);
        // index + 1 places the new paragraph right after this one; if this paragraph is missing
        // from the list, indexOf gives -1 and the new one goes to the front.
        paragraphs.add(index + 1, np);

        // headings are not carried over to the new paragraph
        if ((type == 1) || (type == 2)) {
            np.getStyle().setStyleType(0, true);
        } else {
            np.getStyle().setStyleType(type, true);
        }

        return np;
    }



    public String getIndent()
    {
        if (getContent().getKind() != ParagraphContent.CONTENT_TEXT) {
            return "";
        }

        String text = getContent().getTextParagraph().getPlainText();
        int length = text.length();
        int index = 0;
        while (index < length)
        {
            char ch = text.charAt(index);
            // Only the ASCII space and the ideographic space U+3000 count, so a tab ends the
            // indent. Example: U+3000, space, "a" returns the first two characters.
            if ((ch != ' ') && (ch != '\u3000')) {
                break;
            }
            index++;
        }
        return text.substring(0, index);
    }



    public String getSubText(int startOffset, int endOffset)
    {
        return this.content.getSubText(startOffset, endOffset);
    }

    /**
     * Inserts the other paragraph's text at offset. Unlike appendFrom with toEnd, the other
     * paragraph stays in the page list. Example: "abef" merged with "cd" at 2 gives "abcdef".
     */
    public void mergeFrom(NoteParagraph other, int offset)
    {
        if (isAtEnd(offset)) {

            this.content.getTextParagraph().append(other.content.getTextParagraph());
        } else {

            KTextParagraph[] paragraphs = this.content.getTextParagraph().split(offset);
            KTextParagraph paragraph = paragraphs[0].append(other.content.getTextParagraph()).append(paragraphs[1]);
            this.content.setText(paragraph);
        }

        setObserver(null);

    }

    public void  appendFrom(NoteParagraph paragraph, boolean toEnd) {

        ParagraphContent cc = this.content;
        ParagraphContent other = paragraph.content;

        if ((cc.getKind() != ParagraphContent.CONTENT_TEXT) ||
                (other.getKind() != ParagraphContent.CONTENT_TEXT)) {
            throw new RuntimeException("KParagraph.append not support the combination of text and picture！");
        }

        cc.getTextParagraph().append(other.getTextParagraph());
        setObserver(null);

        // With toEnd, the source paragraph is removed from the page list once its text has been
        // copied in; otherwise both paragraphs remain.
        if (toEnd) {
            document.getPages().remove(paragraph);
        }
    }

    /**
     * Writes the style marker and the content to the export stream; for an image or attachment it
     * also copies the file into the export folder.
     */
    void copyAssets(ExportContext ec) throws IOException {
        this.style.writeTo(ec.stream);

        if (content.getKind() == ParagraphContent.CONTENT_IMAGE) {
            ImageParagraph pic = content.getPicture();
            pic.writeTo(ec.stream);
            copyImage(ec, pic);
        }else if (content.getKind() == ParagraphContent.CONTENT_ATTACHMENT) {
            AudioTag audio = content.getAttachment();
            audio.writeTo(ec.stream);
            copyFile(ec, audio);
        }else {
            content.getTextParagraph().writeTo(ec.stream);
        }
    }

    void copyAssetsRange(ExportContext ec, int start, int end) throws IOException {
        this.style.writeTo(ec.stream);

        if (content.getKind() == ParagraphContent.CONTENT_IMAGE) {
            // Images and attachments have length 1, so they are exported only when the range
            // starts at offset 0.
            if (start < 1) {
                ImageParagraph pic = content.getPicture();
                pic.writeTo(ec.stream);
                copyImage(ec, pic);
            }
        }else if (content.getKind() == ParagraphContent.CONTENT_ATTACHMENT) {
            if (start < 1) {
                AudioTag audio = content.getAttachment();
                audio.writeTo(ec.stream);
                copyFile(ec, audio);
            }
        }else {
            content.getTextParagraph().writeRange(ec.stream, start, end);
        }
    }

    /**
     * Source and target use the same relative path, one under the note's data folder and one under
     * the export folder.
     */
    void copyFile(ExportContext ec, AudioTag audio) throws IOException {
        String srcFileName = document.getDataDir() + "/" + audio.getPath();
        String destFileName= ec.path + "/" + audio.getPath();

        File sourceFile = new File(srcFileName);
        File targetFile = new File(destFileName);

        // Both checks run before the copy, so a path such as ../x that escapes either folder
        // raises IOException and nothing is copied.
        checkInside(document.getDataDir(), sourceFile);
        checkInside(ec.path, targetFile);

        FileUtils.copyFile(sourceFile, targetFile);
    }

    private static void checkInside(String baseDir, File file) throws IOException {
        // The canonical form resolves .. and symbolic links, and Path.startsWith compares whole
        // name elements, so /data2 does not count as inside /data.
        File base = new File(baseDir + "/").getCanonicalFile();
        File target = file.getCanonicalFile();
        if (!target.toPath().startsWith(base.toPath())) {
            throw new IOException("File is outside of its folder: " + file.getPath());
        }
    }

    void copyImage(ExportContext ec, ImageParagraph pic) throws IOException {
        String srcFileName = document.getDataDir() + "/" + pic.getPath();
        String destFileName= ec.path + "/" + pic.getPath();

        File sourceFile = new File(srcFileName);
        File targetFile = new File(destFileName);

        checkInside(document.getDataDir(), sourceFile);
        checkInside(ec.path, targetFile);

        FileUtils.copyFile(sourceFile, targetFile);
    }

    public Object getObserver()
    {
        return this.observer;
    }



    /**
     * The copy points back at this paragraph through original, while this paragraph's own link is
     * cleared; both start undetached.
     */
    protected NoteParagraph cloneAsChild()
    {
        NoteParagraph clone = null;


        try
        {
            // super.clone shares document and observer, while style and content are copied with
            // the clone as their owner.
            clone = (NoteParagraph) super.clone();
            clone.style = ((ParagraphStyle) this.style.cloneFor(clone));
            clone.content = ((ParagraphContent) this.content.cloneFor(clone));
            this.original = null;
            this.detached = false;
            clone.original = this;
            clone.detached = false;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * The link runs the other way from cloneAsChild: this paragraph records the copy as its
     * original, and takeSnapshotShared reuses that copy while this paragraph stays undetached.
     */
    @Override
    protected Object clone()
    {
        NoteParagraph clone = null;


        try
        {
            clone = (NoteParagraph) super.clone();
            clone.style = ((ParagraphStyle) this.style.cloneFor(clone));
            clone.content = ((ParagraphContent) this.content.cloneFor(clone));

            clone.original = null;
            clone.detached = false;
            this.original = clone;
            this.detached = false;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return clone;
    }

    public void deleteFrom(int offset) {
        deleteRange(offset, getLength());
    }
    public void deleteRange(int startOffset, int endOffset) {
        if (content.getKind() == ParagraphContent.CONTENT_TEXT) {
            content.getTextParagraph().deleteText(startOffset, endOffset);
        } else {
            // Non-text content is removed only when the range starts at 0; setPicture(null) and
            // setAttachment(null) each leave an empty text paragraph behind.
            if (startOffset == 0) {
                content.setPicture(null);
                content.setAttachment(null);
            }
        }
        setObserver(null);
    }

    public boolean isPictureAt(int offset) {
        if (this.content.getKind() == ParagraphContent.CONTENT_IMAGE) {
            if (offset == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isAtEnd(int offset) {
        if (this.content.getKind() == ParagraphContent.CONTENT_TEXT) {
            if (offset < content.getTextParagraph().getPlainText().length()) {
                return false;
            }
        } else if (this.content.getKind() == ParagraphContent.CONTENT_IMAGE) {
            // An image paragraph reads the cursor instead of offset and counts as at end only when
            // the cursor start's span index is 1. Attachments always count as at end.
            if (document.getCursor().getStart().getSpanIndex() != 1) {
                return false;
            }
        }
        return true;
    }

    public NoteParagraph getOriginal()
    {
        return this.original;
    }

    public boolean isDetached() {
        return this.detached;
    }

    @Override
    public String toString()
    {
        return this.style.toString() + " " + this.content.toString();
    }
}
