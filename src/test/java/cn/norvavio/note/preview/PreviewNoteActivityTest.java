/*
 * Checks the preview screen for a note in the recycle bin. Setup signs in a fresh account, writes
 * and deletes a note in the editor, waits until the service lists it, and opens it from the bin
 * list. Each test then taps restore or delete-for-good. It checks the result the preview returns,
 * which carries the note id and an action string, and the note's state in the note service. The
 * after step destroys the activities EditorHost opened.
 */
package cn.norvavio.note.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.edit.EditNoteActivity;
import cn.norvavio.note.edit.EditorHost;
import cn.norvavio.note.edit.NoteEditorView;
import cn.norvavio.note.me.MeTab;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.recyclebin.RecycleBinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PreviewNoteActivityTest {
    /**
     * The preview opened from the bin during setup.
     */
    private PreviewNoteActivity preview;
    /**
     * Id of the deleted note, read from the editor before deletion and matched against the service
     * page and the preview's result.
     */
    private String noteId;

    /**
     * Signs in to a new account (restoring needs one), deletes a note in the editor, opens it from
     * the bin.
     */
    @Before
    public void deletedNote() {
        AppHost.bindNoteService();
        // nanoTime gives each run a new account.
        MeTab.signIn("preview" + System.nanoTime() + "@example.com");
        EditNoteActivity editor = EditorHost.newNote();
        EditorHost.type(EditorHost.editor(editor), "old plan");
        noteId = EditorHost.editor(editor).getNoteId();
        EditorHost.click(editor, R.id.note_edit_title_more);
        // The recycle item in the title menu moves the note to the bin once its confirm dialog is
        // accepted.
        EditorHost.menu(R.id.note_edit_recycle);
        EditorHost.dialog().findViewById(R.id.dialog_ok_text).performClick();
        AppHost.settle();
        // The bin lists the cloud's copy of a note it has seen: the delete reaches it with a sync.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return inBin();
            }
        });
        RecycleBinActivity bin = EditorHost.show(RecycleBinActivity.class,
                new Intent(AppHost.app(), RecycleBinActivity.class)).get();
        // Waits until the bin's list shows the note's text before tapping it.
        EditorHost.until(bin.findViewById(R.id.recycler), "old plan");
        EditorHost.tapText(bin.findViewById(R.id.recycler), "old plan");
        preview = EditorHost.showStarted(PreviewNoteActivity.class);
        NoteEditorView view = EditorHost.editor(preview);
        assertEquals("old plan", view.getNote().toPlainText());
        // Read only: no input method connects to it.
        assertNull(view.onCreateInputConnection(new EditorInfo()));
    }

    /**
     * Asks the service for the first page of up to 20 notes and looks for the deleted note's id; a
     * null page counts as not found.
     */
    private boolean inBin() {
        EditorHost.Answer<List<NoteBean>> page = new EditorHost.Answer<List<NoteBean>>();
        NoteServiceManager.getInstance().getNotesPage(0, 20, page);
        List<NoteBean> notes = page.get();
        for (int i = 0; notes != null && i < notes.size(); i++) {
            if (noteId.equals(notes.get(i).getCoreBean().getId())) {
                return true;
            }
        }
        return false;
    }

    @After
    public void end() {
        EditorHost.destroyAll();
    }

    private void assertResult(String action) {
        // The preview must finish with RESULT_OK and with extras naming the note and the action
        // taken.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(noteId, shadowOf(preview).getResultIntent().getStringExtra("key_note_id"));
        assertEquals(action, shadowOf(preview).getResultIntent().getStringExtra("key_action"));
    }

    @Test
    public void restoresTheNote() {
        EditorHost.click(preview, R.id.note_preview_title_restore);
        EditorHost.idle(500);
        assertResult("action_restore_note");
        // After restore, the service's copy reports invalid as 0.
        assertEquals(0, EditorHost.fromService(noteId).getPropertyBean().getInvalid());
    }

    @Test
    public void deletesTheNoteForGood() {
        EditorHost.click(preview, R.id.note_preview_title_delete);
        // Delete-for-good needs the dialog's Delete button, which is found by its text.
        EditorHost.tapText(EditorHost.dialog().getWindow().getDecorView(), "Delete");
        EditorHost.idle(500);
        assertResult("action_shift_delete_note");
        // The service no longer returns the note at all.
        assertNull(EditorHost.fromService(noteId));
    }
}
