/*
 * Tests NoteCore, the note text model, on the plain JVM. Each test makes a note in temporary
 * folders, edits it through its cursor inside undo records, saves it and compares the saved text.
 * The saved text marks bold with ** and italic with *, checklist rows with "- [ ]" or "- [x]",
 * numbered rows with "0. ", and image and audio links with attributes in braces. Copied text
 * reaches the clipboard field through a TextHolder. A change filter that allows every merge, apply
 * and revert keeps the restore manager from refusing any step. Each edit helper opens and closes
 * one record of a single KRestoreType, so one recover undoes exactly that edit.
 */
package cn.norvavio.note.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.note.core.KNoteRestoreManager.KRestoreType;
import cn.norvavio.note.core.text.TextHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The note model's rules, driven as the editor drives them (each edit in its undo record). */
public class NoteCoreTest {
    /**
     * TemporaryFolder gives each test fresh folders and deletes them afterwards, so no note or
     * copy carries over between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Shared with the TextHolder below; null means nothing has been copied yet, which is also what
     * hasText reports.
     */
    private CharSequence clipboard;

    /** A new note as the editor opens it, with the system clipboard and the copy folder. */
    private NoteCore note() throws Exception {
        // The note file is "note" inside one new folder, and setStorage points at a second,
        // separate folder.
        NoteCore note = NoteCore.create(new File(dir.newFolder(), "note").getPath());
        note.setStorage(dir.newFolder().getPath());
        note.setClipboard(new TextHolder() {
            @Override
            public void setText(CharSequence text) {
                clipboard = text;
            }

            @Override
            public boolean hasText() {
                return clipboard != null;
            }

            @Override
            public CharSequence getText() {
                return clipboard;
            }
        });
        // Returning true from every check lets all merges, applies and reverts go ahead, so undo
        // is tested without any filter blocking it.
        note.setChangeListener(new ChangeFilter() {
            @Override
            public boolean canMerge(List<NoteParagraph> current, List<NoteParagraph> restored) {
                return true;
            }

            @Override
            public boolean canApply(Map<Integer, ParagraphContent> revision) {
                return true;
            }

            @Override
            public boolean canRevert(Map<Integer, ParagraphContent> revision) {
                return true;
            }
        });
        return note;
    }

    /** Types at the place, as the input method does. */
    private static void type(NoteCore note, int row, int column, String text) {
        note.getRestoreManager().beginRecord(KRestoreType.MODIFY);
        // Typing is a replace of an empty range (start equals end), so the call only inserts. A
        // "\n" in the text splits the paragraph.
        note.getCursor().replaceSelection(row, column, row, column, text);
        note.getRestoreManager().endRecord();
    }

    private static void delete(NoteCore note, int fromRow, int fromColumn, int toRow, int toColumn) {
        note.getRestoreManager().beginRecord(KRestoreType.BACKSPACE);
        note.getCursor().deleteRange(fromRow, fromColumn, toRow, toColumn);
        note.getRestoreManager().endRecord();
    }

    /** Saves the note and returns its file. */
    private static String stored(NoteCore note) throws Exception {
        // saveNow writes at once, so the file at the root path can be read straight afterwards.
        note.saveNow();
        return new String(Files.readAllBytes(new File(note.getRootPath()).toPath()), "UTF-8");
    }

    private static void style(NoteCore note, Runnable change) {
        note.getRestoreManager().beginRecord(KRestoreType.MODIFY_STYLE);
        change.run();
        note.getRestoreManager().endRecord();
    }

    @Test
    public void typingSplitsParagraphsBackspaceJoinsThemAndUndoRestores() throws Exception {
        NoteCore note = note();
        // "ab\ncd" makes two paragraphs, and each is saved with a newline after it.
        type(note, 0, 0, "ab\ncd");
        assertEquals("ab\ncd\n", stored(note));
        // Deleting from (0, 2) to (1, 0) removes the break between "ab" and "cd" and leaves the
        // caret at (0, 2), the end of "ab".
        delete(note, 0, 2, 1, 0);
        assertEquals("abcd\n", stored(note));
        assertEquals("(0, 2)", position(note));
        // One recover takes back the whole delete record and splits the paragraph again.
        note.getRestoreManager().recover();
        assertEquals("ab\ncd\n", stored(note));
    }

    private static String position(NoteCore note) {
        TextPosition start = note.getCursor().getStart();
        return "(" + start.getParaIndex() + ", " + start.getSpanIndex() + ")";
    }

    @Test
    public void stylesToggleOnTheSelectionAndTheCaretStylesWhatIsTypedNext() throws Exception {
        final NoteCore note = note();
        final Selection2 cursor = note.getCursor();
        type(note, 0, 0, "abcd\nmilk\neggs");
        // With no selection, toggleBold at (0, 2) styles the caret. The "XY" typed at column 2 and
        // the space typed at column 4 therefore both land inside the ** markers.
        cursor.setCursor(0, 2);
        cursor.toggleBold();
        type(note, 0, 2, "XY");
        type(note, 0, 4, " ");
        assertTrue(stored(note).startsWith("ab**XY **cd\n"));
        // A selection partly bold becomes all bold; all bold, it becomes plain.
        cursor.setRange(0, 0, 0, 7);
        // The range (0, 0) to (0, 7) covers "abXY cd", seven characters, of which only "XY " is
        // bold.
        style(note, new Runnable() {
            @Override
            public void run() {
                cursor.toggleBold();
            }
        });
        // Each former run keeps its own markers when saved, so the all-bold line reads "**ab****XY
        // ****cd**".
        assertTrue(stored(note).startsWith("**ab****XY ****cd**\n"));
        style(note, new Runnable() {
            @Override
            public void run() {
                cursor.toggleBold();
            }
        });
        assertTrue(stored(note).startsWith("abXY cd\n"));
        // The range from (1, 1) to (2, 1) touches both "milk" and "eggs", so both rows become
        // numbered.
        cursor.setRange(1, 1, 2, 1);
        style(note, new Runnable() {
            @Override
            public void run() {
                cursor.setNumberListStyle();
            }
        });
        // Numbered rows are saved as "0. ", while toString numbers them 1 and 2 in order.
        assertTrue(stored(note).endsWith("\n0. milk\n0. eggs\n"));
        assertEquals("[1. milk, 2. eggs]", numbered(note));
        // The checklist toggles off again; undo takes back one style step at a time.
        for (int i = 0; i < 2; i++) {
            style(note, new Runnable() {
                @Override
                public void run() {
                    cursor.setCheckListStyle();
                }
            });
            // The first pass turns the numbered rows into checklist rows, and the second pass
            // turns the checklist off, leaving plain rows.
            assertTrue(stored(note).endsWith(i == 0 ? "\n- [ ] milk\n- [ ] eggs\n" : "\nmilk\neggs\n"));
        }
        // The first two recovers undo the two checklist steps and bring back the numbered rows.
        // The third recover undoes the numbering.
        note.getRestoreManager().recover();
        note.getRestoreManager().recover();
        assertTrue(stored(note).endsWith("\n0. milk\n0. eggs\n"));
        note.getRestoreManager().recover();
        assertTrue(stored(note).startsWith("abXY cd\nmilk\n"));
    }

    private static String numbered(NoteCore note) {
        String shown = note.toString();
        // Takes toString from the first "1. " to the last newline and joins those lines with ", ".
        // This relies on "1. " appearing first at the numbered rows.
        return "[" + shown.substring(shown.indexOf("1. "), shown.lastIndexOf('\n')).replace("\n", ", ") + "]";
    }

    @Test
    public void clipboardCopiesCutsAndPastesWithStyles() throws Exception {
        final NoteCore note = note();
        type(note, 0, 0, "one two three\nfour");
        note.getCursor().setCursor(0, 5);
        // selectWord with the caret at (0, 5), inside "two", selects the whole word.
        note.getCursor().selectWord();
        assertEquals("two", note.getCursor().getSelectedText());
        style(note, new Runnable() {
            @Override
            public void run() {
                note.getCursor().toggleItalic();
            }
        });
        // The clipboard's string form is the plain "two", yet the paste below still keeps the
        // italic.
        note.getCursor().copy();
        assertEquals("two", clipboard.toString());
        // (1, 4) is the end of "four", so the paste is appended there.
        note.getCursor().setCursor(1, 4);
        note.getRestoreManager().beginRecord(KRestoreType.PASTE);
        note.getCursor().paste();
        note.getRestoreManager().endRecord();
        assertEquals("one *two* three\nfour*two*\n", stored(note));
        note.getCursor().setRange(0, 0, 0, 4);
        note.getRestoreManager().beginRecord(KRestoreType.CUT);
        // Cutting (0, 0) to (0, 4) removes "one " and puts it on the clipboard.
        note.getCursor().cut();
        note.getRestoreManager().endRecord();
        assertEquals("one ", clipboard.toString());
        assertEquals("*two* three\nfour*two*\n", stored(note));
        note.getCursor().selectAll();
        assertTrue(note.getCursor().isWholeDocumentSelected());
        // The selected text has no style markers and no final newline.
        assertEquals("two three\nfourtwo", note.getCursor().getSelectedText());
    }

    @Test
    public void savedNoteOpensUnchanged() throws Exception {
        NoteCore note = note();
        // Covers headings, bold, italic, ~ marks, the escapes \* \~ \\, and "1. " inside a line,
        // which is not a list. It also covers checked and open checklist rows, numbered and bullet
        // rows, an image with w and h, audio with d, c and f, and an empty last paragraph.
        String file = "## **Plan**\n### Heading\n**bold** *it* ~under~ \\* \\~ \\\\ 1. not a list\n"
                + "- [x] done\n- [ ] open\n0. first\n0. second\n* bullet\n"
                + "![](notes-v2-0a.png){w:400;h:300}\n![audio](notes-v2-0b.mp3){d:3000;c:1797203563294;f:8}\n\n";
        Files.write(new File(note.getRootPath()).toPath(), file.getBytes("UTF-8"));
        // Saving the opened note must give back the same text. isChanged stays false because
        // nothing was edited.
        NoteCore opened = NoteCore.open(note.getRootPath());
        assertEquals(file, stored(opened));
        // Media paths come only from the image and audio links, one of each here.
        assertEquals("[notes-v2-0a.png]", opened.getImagePaths().toString());
        assertEquals("[notes-v2-0b.mp3]", opened.getAudioPaths().toString());
        assertTrue(opened.toPlainText().startsWith("Plan\nHeading\nbold it under * ~ \\ 1. not a list\ndone\n"));
        assertFalse(opened.isChanged());
    }

    @Test
    public void keepingAConflictCopyThatIsGoneLeavesTheNote() throws Exception {
        NoteCore note = note();
        type(note, 0, 0, "abc");
        String saved = stored(note);
        // keepLocalFile with a path that does not exist must leave the saved note as it was.
        note.getCursor().keepLocalFile(new File(dir.getRoot(), "gone").getPath());
        assertEquals(saved, stored(note));
    }
}
