/*
 * Holds an editable note as an ordered list of paragraphs, one per line of its file: kind 0 text,
 * 1 image, 2 audio. `load` builds the list and `saveToFile` writes it back. Edits go through
 * `setChanged`, then `setScheduled`, which starts a delayed backup. `saveNow` writes the root
 * file, clears the backup and notifies the save callback. Paste paths use the shared cursor to
 * decide whether pasted paragraphs merge into the current one or are inserted around it. `reload`
 * replaces the content from another file and deletes media files that are no longer referenced.
 */
package cn.norvavio.note.core;

import cn.norvavio.note.core.text.TextHolder;
import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.core.util.NoteFiles;
import cn.norvavio.note.core.util.TextUtils2;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NoteCore {
    private String title;

    /**
     * Live paragraph list. `getPages` hands out this same list, so outside changes edit the note
     * directly.
     */
    private List<NoteParagraph> pages = new ArrayList<>();
    private TextHolder observer;
    private ValueProvider notifier;
    private PageInfo info;

    private NoteSummary summary = new NoteSummary();
    private Selection2 cursor = new KSelection(this);
    /**
     * `scheduled` means unsaved changes are waiting. `saveIfScheduled` writes only when it is true
     * and `suspended` is false. `saveEnabled` gates listener notification only.
     */
    private boolean changed = false;
    private boolean pendingSave = false;
    private boolean scheduled = false;
    private boolean saveEnabled = true;
    private boolean suspended = false;

    private final String rootPath;
    final BackupManager backupManager;
    private KNoteRestoreManager restoreManager;
    private PathResolver pathResolver;

    private List<IndexListener> listeners = new ArrayList<>();
    private ChangeFilter changeListener;
    private SaveCallback saveCallback;

    public NoteCore(String rootPath) {
        this.rootPath = rootPath;
        // `rootPath` must be assigned before this line, because `BackupManager` derives its folder
        // from `getDataDir()` in its constructor.
        this.backupManager = new BackupManager(this);
        restoreManager = new KNoteRestoreManager(this);
    }

    /**
     * Both bounds are inclusive. Each paragraph in the range has its style reset.
     */
    private void refreshPages(int start, int end) {
        for (int i = start; i <= end; i++) {
            pages.get(i).resetStyle();
        }
    }

    /**
     * Used when the cursor paragraph is locked. Only text is pasted. Every text paragraph's plain
     * text is concatenated and inserted at the cursor offset. For example, pasting ["ab", image,
     * "cd"] at offset 3 inserts "abcd" and leaves the cursor at 7.
     */
    private void mergeIntoParagraph(NoteParagraph paragraph, List<NoteParagraph> paragraphs) {
        KTextParagraph textParagraph = paragraph.content.getTextParagraph();
        StringBuilder sb = new StringBuilder();

        int length = paragraphs.size();
        for (int i = 0; i < length; i++) {
            ParagraphContent content = paragraphs.get(i).content;
            // 段落类型: 0 文本, 1 图片, 2 录音
            if (content.getKind() == 1 || content.getKind() == 2) {
                continue;
            }
            KTextParagraph paragraphText = content.getTextParagraph();
            sb.append(paragraphText.getPlainText());

        }
        Selection2 selection = getCursor();
        int offset = selection.getStart().getSpanIndex();
        textParagraph.insertText(sb.toString(), offset);
        selection.setCursor(selection.getStart().getParaIndex(),
                offset + sb.toString().length());

        paragraph.setObserver(null);
    }

    private void writePages(BufferedOutputStream writer) throws IOException {
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            pages.get(i).writeContent(writer);
        }
    }

    /**
     * Places pasted paragraphs around the cursor paragraph. `cursorPos` ends as the index of the
     * last pasted paragraph, and the cursor is then put after the paste. For example, with [T0,
     * IMG1, T2], the cursor on IMG1 and [A, B] pasted, the list becomes [T0, IMG1, A, B, T2].
     * `cursorPos` is 3 and the cursor moves to (4, 0).
     */
    private void insertPages(List<NoteParagraph> paragraphs) {
        int paragraphIndex = getCursor().getStart().getParaIndex();
        NoteParagraph currentParagraph = getPages().get(paragraphIndex);
        int kind = currentParagraph.content.getKind();
        int cursorPos = 0;
        // The cursor is on media: everything goes in after it unchanged.
        if (kind == 1 || kind == 2) {
            cursorPos = paragraphIndex + 1;
            insertRange(paragraphs, 0, cursorPos);
            cursorPos += paragraphs.size() - 1;
        } else if (paragraphs.get(0).content.getKind() == 1
                || paragraphs.get(0).content.getKind() == 2) {
            // Pasting starts with media into a text paragraph. A text-only paragraph is split at
            // the cursor unless the cursor is at its end, and the paste goes after it. Any other
            // paragraph is replaced by the paste.
            int offset = getCursor().getStart().getSpanIndex();
            if (currentParagraph.isTextOnly()) {
                if (!currentParagraph.isAtEnd(offset)) {
                    currentParagraph.splitAt(offset, false);
                }
                cursorPos = paragraphIndex + 1;
                insertRange(paragraphs, 0, cursorPos);
                cursorPos += paragraphs.size() - 1;
            } else {
                pages.remove(paragraphIndex);
                insertRange(paragraphs, 0, paragraphIndex);
                cursorPos = paragraphIndex + (paragraphs.size() - 1);
            }
        } else if (currentParagraph.isBlank()) {
            pages.remove(paragraphIndex);
            insertRange(paragraphs, 0, paragraphIndex);
            cursorPos = paragraphIndex + (paragraphs.size() - 1);
        } else {
            // Text into text. A single pasted paragraph is merged inline at the offset, and the
            // method returns early with no refresh.
            int offset = getCursor().getStart().getSpanIndex();
            if (paragraphs.size() <= 1) {
                NoteParagraph appendParagraph = paragraphs.get(0);
                currentParagraph.mergeFrom(appendParagraph, offset);
                getCursor().setCursor(paragraphIndex, appendParagraph.getText().length() + offset);

                return;
            }
            // With several pasted paragraphs, the first is appended to the current one after any
            // split, and the rest are inserted after it.
            if (!currentParagraph.isAtEnd(offset)) {
                currentParagraph.splitAt(offset, false);
            }
            NoteParagraph appendParagraph = paragraphs.get(0);
            currentParagraph.appendFrom(appendParagraph, false);
            insertRange(paragraphs, 1, paragraphIndex + 1);
            cursorPos = paragraphIndex + (paragraphs.size() - 1);
        }

        // Media may not end the note or sit right before other media with no text after it, so an
        // empty text paragraph is added in those spots.
        NoteParagraph page = pages.get(cursorPos);
        boolean isImageOrAudio = (page.getContent().getKind() == 1
                || page.getContent().getKind() == 2);

        if (cursorPos == pages.size() - 1) {
            if (isImageOrAudio) {
                appendPage("");
                getCursor().setCursor(++cursorPos, 0);
            } else {
                getCursor().setCursor(cursorPos, page.getText().length());
            }
        } else {
            // If a text paragraph follows, the cursor goes to its start. If media follows pasted
            // media, an empty text paragraph goes between them. If media follows pasted text, the
            // cursor stays at the start of that text.
            if (pages.get(cursorPos + 1).content.getKind() != 1
                    && pages.get(cursorPos + 1).content.getKind() != 2) {
                getCursor().setCursor(++cursorPos, 0);
            } else if (isImageOrAudio) {
                insertPage("", cursorPos + 1);
                getCursor().setCursor(++cursorPos, 0);
            } else {
                getCursor().setCursor(cursorPos, 0);
            }
        }
        // Restyles everything from the original cursor paragraph through the new cursor paragraph.
        refreshPages(paragraphIndex, getCursor().getStart().getParaIndex());
    }

    /**
     * One empty text paragraph is added so the cursor always has a paragraph to point at.
     */
    public static NoteCore create(String rootPath) {
        NoteCore note = new NoteCore(rootPath);
        NoteParagraph p = new NoteParagraph(note, "");
        note.getPages().add(p);
        return note;
    }

    /**
     * Returns null when the file is missing or reading fails. The summary is built only for a
     * loaded note.
     */
    public static NoteCore open(String rootPath) {
        long startTime = System.currentTimeMillis();
        NoteCore note = new NoteCore(rootPath);
        boolean isOpen = note.load(rootPath);
        if (isOpen) {
            note.buildSummary();
        }
        long interval = System.currentTimeMillis() - startTime;
        System.out.println("NoteCore open time: " + interval + " ms");
        if (isOpen) {
            return note;
        }
        return null;
    }

    /**
     * Each call makes a new Timer that runs one `BackupTask` after the delay. The task does
     * nothing if the note was saved (unscheduled) in the meantime.
     */
    private void scheduleBackup(int scheduleTime) {
        System.out.println("NoteCore start Backup in " + scheduleTime / 1000 + " s");
        Timer timer = new Timer();
        timer.schedule(new BackupTask(this), scheduleTime);
    }

    /**
     * Returns "" when the file cannot be loaded.
     */
    public static String readPlainText(String rootPath) {
        NoteCore note = new NoteCore(rootPath);
        if (note.load(rootPath)) {
            return note.toPlainText();
        }
        return "";
    }

    /**
     * Non-empty lines are joined with '\n', and media become placeholders. Empty text paragraphs
     * add no blank lines, so ["a", "", image] gives "a\n[图片]".
     */
    public String toPlainText() {
        StringBuilder sb = new StringBuilder();
        List<NoteParagraph> pages = getPages();
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            NoteParagraph page = pages.get(i);
            ParagraphContent content = page.getContent();
            String plainText = "";
            if (content.getKind() == 0) {
                KTextParagraph text = content.getTextParagraph();
                plainText = text.getPlainText();
            } else if (content.getKind() == 1) {
                plainText = "[图片]";
            } else if (content.getKind() == 2) {
                plainText = "[录音文件]";
            }
            if (plainText.length() > 0) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(plainText);
            }
        }
        return sb.toString();
    }

    /**
     * Copies each file listed in the other note's data directory into this one under the same file
     * name. The first IOException ends the remaining copies.
     */
    private void importMedia(NoteCore other) {
        List<String> allFiles = NoteFiles.listNoteFilePaths(other.getDataDir());
        if (allFiles == null || allFiles.size() == 0) {
            return;
        }
        try {
            String dataDir = getDataDir() + "/";
            int size = allFiles.size();
            for (int i = 0; i < size; i++) {
                String file = allFiles.get(i);
                String targetFile = dataDir + FileUtils.getFileName(file);
                FileUtils.copyFile(new File(file), new File(targetFile));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The other note's paragraphs are rebound to this note before pasting, so later edits notify
     * this document. Its media files are copied after the paste.
     */
    public void appendNote(NoteCore other) {
        List<NoteParagraph> pages = other.getPages();
        if (pages == null || pages.size() == 0) {
            return;
        }
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            pages.get(i).setDocument(this);
        }
        pasteAtCursor(pages);
        importMedia(other);
    }

    public void insertPage(String text, int index) {
        pages.add(index, new NoteParagraph(this, text));
    }


    /**
     * A non-collapsed selection is passed to `moveLeft` before anything else, even when the list
     * is empty. A locked cursor paragraph only receives merged text.
     */
    public void pasteAtCursor(List<NoteParagraph> list) {
        Selection2 selection = getCursor();

        if (!selection.isCollapsed()) {
            selection.moveLeft(false, false);
        }
        if (list == null || list.size() == 0) {
            return;
        }
        NoteParagraph currentParagraph = pages.get(selection.getStart().getParaIndex());
        if (currentParagraph.isLocked()) {
            mergeIntoParagraph(currentParagraph, list);
        } else {
            insertPages(list);
        }

    }

    public void detachPages() {
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            NoteParagraph page = pages.get(i);
            page.setObserver(null);
        }
    }

    public PageInfo getInfo() {
        return info;
    }

    /**
     * Listeners are told only while saving is enabled.
     */
    void notifyPageChanged(int paragraphIndex) {
        if (saveEnabled) {
            for (IndexListener listener : listeners) {
                listener.onIndexChanged(paragraphIndex);
            }
        }
    }

    public void setClipboard(TextHolder observer) {
        this.observer = observer;
    }

    public void setChangeListener(ChangeFilter listener) {
        this.changeListener = listener;
    }

    /**
     * A listener that is already registered is not added again.
     */
    public void addListener(IndexListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setNotifier(ValueProvider notifier) {
        this.notifier = notifier;
    }

    public void setInfo(PageInfo info) {
        this.info = info;
    }

    public void setPathResolver(PathResolver resolver) {
        this.pathResolver = resolver;
    }

    public void setSaveCallback(SaveCallback callback) {
        this.saveCallback = callback;
    }

    /**
     * Copies the three fields into this note's own summary object rather than keeping the caller's
     * object.
     */
    public void setSummary(NoteSummary summary) {
        this.summary.title = summary.title;
        this.summary.body = summary.body;
        this.summary.picturePath = summary.picturePath;
    }

    /**
     * `end` is the insertion index. Items from `start` onward go in at consecutive positions. For
     * example, start 1 and end 4 put paragraphs[1] at 4 and paragraphs[2] at 5.
     */
    public void insertRange(List<NoteParagraph> paragraphs, int start, int end) {
        int size = paragraphs.size();
        for (int i = start; i < size; i++) {
            pages.add(end++, paragraphs.get(i));
        }
    }

    public void setStorage(String title) {
        this.title = title;
    }

    void setSaveEnabled(boolean enabled) {
        this.saveEnabled = enabled;
    }

    public KNoteRestoreManager getRestoreManager() {
        return restoreManager;
    }

    /**
     * Setting true also marks the note changed. Only a false-to-true change schedules the 30 s
     * backup, so repeated edits while scheduled add no timers.
     */
    public void setScheduled(boolean scheduled) {
        if (scheduled && !changed) {
            changed = true;
        }
        if (!this.scheduled && scheduled) {
            scheduleBackup(30 * 1000);
        }
        this.scheduled = scheduled;
        // With a backup pending, the manager enters restore mode and another backup is queued 15 s
        // out.
        if (backupManager.isBackupPending() && scheduled) {
            backupManager.setRestoring(true);
            scheduleBackup(15 * 1000);
        }
    }

    public PathResolver getPathResolver() {
        return pathResolver;
    }

    /**
     * An edit (true) also schedules the save and the 30 s backup that write the note file.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
        if (changed) {
            setScheduled(true);
        }
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setPendingSave(boolean pendingSave) {
        this.pendingSave = pendingSave;
    }

    /**
     * Parent directory of the note file. Media files and the backup folder live there.
     */
    public String getDataDir() {
        return FileUtils.getParentPath(rootPath);
    }


    /**
     * Synchronized because backup threads and the UI-side save both write through here. Returns
     * true only if the pages were written and flushed. A failure while closing only prints.
     */
    public synchronized boolean saveToFile(String filename) {
        BufferedOutputStream writer = null;
        OutputStream outputStream = null;
        boolean success = false;
        long startTime = System.currentTimeMillis();
        try {
            File file = new File(filename);
            outputStream = new FileOutputStream(file, false);//清空已有内容
            writer = new BufferedOutputStream(outputStream);
            this.writePages(writer);
            writer.flush();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered writer also closes `outputStream`, so the second close has
                // no further effect.
                if (writer != null) {
                    writer.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (success) {
            long interval = System.currentTimeMillis() - startTime;
            System.out.println("NoteCore save time: " + interval + " ms");
        }

        return success;
    }

    public String getTitle() {
        return title;
    }

    public void reload(String filename) {
        // A missing file leaves the note as it is, rather than emptying it and its media.
        if (!new File(filename).exists()) {
            return;
        }
        // Media paths are captured before clearing so that files dropped by the new content can be
        // found.
        List<String> oldImagePaths = getImagePaths();
        List<String> oldAudioPaths = getAudioPaths();

        for (NoteParagraph page : pages) {
            page.setObserver(null);
        }
        // `load` appends to `pages`, so the list must be emptied first. Flags and cursor are reset
        // to match the fresh content.
        pages.clear();
        scheduled = false;
        changed = false;
        getCursor().reset();
        load(filename);

        // Old image and audio files not referenced by the reloaded paragraphs are deleted from the
        // data directory.
        String dir = getDataDir() + "/";
        List<String> newImagePaths = getImagePaths();
        int size = oldImagePaths.size();
        for (int i = 0; i < size; i++) {
            String image = oldImagePaths.get(i);
            if (!newImagePaths.contains(image)) {
                FileUtils.deleteFile(new File(dir + image));
            }
        }

        List<String> newAudioPaths = getAudioPaths();
        size = oldAudioPaths.size();
        for (int i = 0; i < size; i++) {
            String audio = oldAudioPaths.get(i);
            if (!newAudioPaths.contains(audio)) {
                FileUtils.deleteFile(new File(dir + audio));
            }
        }

        // The reloaded content is written to the note's own root file.
        saveNow();
    }

    public TextHolder getObserver() {
        return observer;
    }

    /**
     * Each line becomes one paragraph, appended after any existing ones. A missing file returns
     * false. An empty file returns true with no paragraphs added.
     */
    public boolean load(String filename) {
        boolean success = false;
        BufferedReader reader = null;

        NoteParagraph lastParagraph = null;
        try {
            File file = new File(filename);
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));

                String line;
                while ((line = reader.readLine()) != null) {
                    lastParagraph = new NoteParagraph(this);
                    this.pages.add(lastParagraph);
                    lastParagraph.parseText(line);
                }
                if (lastParagraph != null) {
                    int kind = lastParagraph.getContent().getKind();
                    //最后一段是录音时，追加空白文本段
                    if (kind == 2) {
                        lastParagraph = new NoteParagraph(this);
                        pages.add(lastParagraph);
                        lastParagraph.parseText("");
                    }

                }
                // `success` is set only when the whole file was read without an IOException.
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    public ChangeFilter getChangeListener() {
        return changeListener;
    }

    public void appendPage(String text) {
        insertPage(text, pages.size());
    }

    public ValueProvider getNotifier() {
        return notifier;
    }

    /**
     * The file is deleted only when the restore manager reports it unused and no image paragraph
     * still refers to it. Returns whether it was deleted.
     */
    boolean deleteImage(String path) {
        boolean success = false;
        if (restoreManager.isPicUnused(path)) {
            // A stop limit of 2 is enough because only zero matters here.
            if (countImageRefs(path, 2) == 0) {
                String filename = getDataDir() + "/" + path;
                FileUtils.deleteFile(new File(filename));
                success = true;
            }
        }
        return success;
    }

    boolean deleteAudio(String path) {
        boolean success = false;
        if (restoreManager.isAudioUnused(path)) {
            if (countAudioRefs(path, 2) == 0) {
                String filename = getDataDir() + "/" + path;
                FileUtils.deleteFile(new File(filename));
                success = true;
            }
        }
        return success;
    }

    /**
     * Counts image paragraphs whose path equals `path`, stopping once `stopAt` is reached. With 3
     * references and `stopAt` 2, the result is 2.
     */
    private int countImageRefs(String path, int stopAt) {
        int count = 0;
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            NoteParagraph page = pages.get(i);
            ParagraphContent content = page.content;
            if (content.getKind() == 1) {
                ImageParagraph image = content.getPicture();
                if (path.equals(image.getPath())) {
                    count++;
                }
                if (count >= stopAt) {
                    return stopAt;
                }
            }
        }
        return count;
    }

    private int countAudioRefs(String path, int stopAt) {
        int count = 0;
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            NoteParagraph page = pages.get(i);
            ParagraphContent content = page.content;
            if (content.getKind() == 2) {
                AudioTag audio = content.getAttachment();
                if (path.equals(audio.getPath())) {
                    count++;
                }
                if (count >= stopAt) {
                    return stopAt;
                }
            }
        }
        return count;
    }

    /**
     * Writes nothing while suspended or when no change is scheduled.
     */
    public void saveIfScheduled() {
        if (!suspended && scheduled) {
            saveNow();
        }
    }

    /**
     * Clears `scheduled` and the backup folder, then calls the save callback. The result of
     * `saveToFile` does not change these steps.
     */
    public void saveNow() {
        saveToFile(rootPath);
        backupManager.clearBackup();
        scheduled = false;
        fireSaveCallback();
    }

    void fireSaveCallback() {
        if (this.saveCallback != null) {
            this.saveCallback.onSaved();
        }
    }

    /**
     * Edits are first undone and reset through the restore manager. A blank note is suspended
     * instead of saved.
     */
    public void finishEditing() {
        restoreManager.undoAllAndReset();
        if (isBlank()) {
            suspendForNote();
        } else {
            saveIfScheduled();
        }
    }

    public void suspendForNote() {
        suspended = true;
        if (getDataDir().contains("cn.norvavio.note")) ;
    }

    public void suspendAutoSave() {
        suspended = true;
    }

    public NoteSummary getSummary() {
        return summary;
    }

    /**
     * Builds the preview and installs it via `setSummary`. The body holds the first one or two
     * non-empty text paragraphs, joined with '\n' and cut to 256 characters. `picturePath` is the
     * first image. If no text is found, the body is the placeholder of the first media paragraph.
     */
    public NoteSummary buildSummary() {
        NoteSummary summary = new NoteSummary();
        if (pages.size() > 0) {
            summary.title = "";
        }
        boolean titleUpdated = false;
        boolean imageDetected = false;
        boolean firstParagraph = true;
        boolean imageFistly = true;
        int summaryLines;
        StringBuilder sb = new StringBuilder();
        String hasOther = "";
        // `summaryLines` is the number of text lines still wanted: 1 when a title is present,
        // otherwise 2.
        if (summary.title.length() > 0) {//已有标题
            summaryLines = 1;
        } else {
            summaryLines = 2;
        }
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            // Scanning stops once both the text lines and an image are found. A later audio
            // paragraph then cannot set the placeholder.
            if (titleUpdated && imageDetected) {
                break;
            }
            NoteParagraph page = pages.get(i);
            ParagraphContent content = page.content;
            String paragraphText;
            if (content.getKind() == 0) {
                if (!titleUpdated) {
                    KTextParagraph textParagraph = content.getTextParagraph();
                    paragraphText = textParagraph.getPlainText();
                    if (paragraphText.length() > 0) {
                        if (firstParagraph) {
                            firstParagraph = false;
                        } else {
                            sb.append('\n');
                        }

                        sb.append(paragraphText);
                        summaryLines--;
                        if (summaryLines == 0) {
                            titleUpdated = true;
                        }
                        // A first paragraph of 300 characters is cut to 256, and no second line is
                        // added.
                        if (sb.length() > 256) {
                            sb.setLength(256);
                            titleUpdated = true;
                        }
                    }
                }
            } else if (content.getKind() == 1) {
                // The image placeholder is set only if no other placeholder exists yet. With
                // [audio, image] the placeholder stays "[录音文件]".
                imageFistly = TextUtils2.isBlank(hasOther);
                hasOther = imageFistly ? "[图片]" : hasOther;
                if (!imageDetected) {
                    imageDetected = true;
                    ImageParagraph imageParagraph = content.getPicture();
                    summary.picturePath = getDataDir() + "/" + imageParagraph.getPath();
                }
            } else if (content.getKind() == 2) {
                if (TextUtils2.isBlank(hasOther)) {
                    hasOther = "[录音文件]";
                }
            }
        }

        summary.body = sb.toString();
        if (TextUtils2.isBlank(summary.body)) {
            summary.body = hasOther;
        }

        setSummary(summary);
        return summary;
    }


    public boolean isScheduled() {
        return scheduled;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isPendingSave() {
        return pendingSave;
    }

    /**
     * True when no paragraph has content, including when there are no paragraphs.
     */
    public boolean isBlank() {
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            NoteParagraph page = pages.get(i);
            if (page.hasContent()) {
                return false;
            }
        }
        return true;
    }

    public boolean isSuspended() {
        return suspended;
    }


    public Selection2 getCursor() {
        return cursor;
    }

    /**
     * Returns the same object as `getCursor`.
     */
    public Selection2 getSelection() {
        return cursor;
    }

    public List<NoteParagraph> getPages() {
        return pages;
    }


    /**
     * Paths are listed in paragraph order, with duplicates kept. `reload` relies on this list to
     * find orphaned files.
     */
    public List<String> getImagePaths() {
        List<String> imagePaths = new ArrayList<>();
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            NoteParagraph page = pages.get(i);
            ParagraphContent content = page.getContent();

            if (content.getKind() == 1) {
                ImageParagraph image = content.getPicture();
                imagePaths.add(image.getPath());
            }
        }
        return imagePaths;
    }

    public List<String> getAudioPaths() {
        List<String> audioPaths = new ArrayList<>();
        int pageCount = pages.size();
        for (int i = 0; i < pageCount; i++) {
            NoteParagraph page = pages.get(i);
            ParagraphContent content = page.getContent();
            if (content.getKind() == 2) {
                AudioTag audio = content.getAttachment();
                audioPaths.add(audio.getPath());
            }
        }
        return audioPaths;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(cursor.toString()).append('\n');
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            NoteParagraph page = pages.get(i);
            sb.append(page.toString()).append('\n');
        }
        return sb.toString();
    }
}
