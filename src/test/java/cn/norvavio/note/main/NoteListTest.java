/*
 * Checks the home note list under Robolectric through the Home helpers: adding notes, sorting,
 * opening a note in the editor, batch pin, remind and delete in selection mode, a reminder while
 * the list changes, and pulling notes from the server. Each test opens home, whose list starts
 * with "欢迎使用便签" above "今天要做的事", and reads it back as the ordered list Home.notes gives. Most taps
 * are followed by Home.idle before the next check.
 */
package cn.norvavio.note.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.edit.EditNoteActivity;
import cn.norvavio.note.main.notelist.NoteListAdapter;
import cn.norvavio.sdk.note.NoteApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

    @Test
    public void newNotesSortByTimeOrTitleAndOpen() {
        MainActivity main = Home.open();
        Home.newNote(main, "做饭");
        // A new note goes to the top under the default order.
        assertEquals(asList("做饭", "欢迎使用便签", "今天要做的事"), Home.notes(main));

        main.findViewById(R.id.more).performClick();
        Home.idle();
        // The sort entry opens a dialog; the test clicks the second child of its options.
        Home.tapInPopup(R.id.sort_layout);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.note_sort_options_content))
                .getChildAt(1).performClick();
        Home.idle();
        // That option is stored as "1" under note_sort_local and reorders the list, moving "做饭" to
        // the end.
        assertEquals("1", PersistentsMgr.getInstance().getString("note_sort_local", ""));
        assertEquals(asList("欢迎使用便签", "今天要做的事", "做饭"), Home.notes(main));

        // Child 2 is "做饭" in the new order, the note the editor must receive.
        Home.list(main.getWindow().getDecorView(), R.id.recycler).getChildAt(2).performClick();
        Home.idle();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditNoteActivity.class.getName(), open.intent.getComponent().getClassName());
        // A request started from a support fragment carries the fragment's index above the low 16
        // bits, so only those bits are compared with 102.
        assertEquals(102, open.requestCode & 0xffff);
        // The note travels as JSON in the "note" extra, so its title shows in the string.
        assertTrue(open.intent.getStringExtra("note").contains("做饭"));
    }

    @Test
    public void selectedNotesArePinnedRemindedAndDeleted() {
        MainActivity main = Home.open();
        Home.newNote(main, "做饭");
        Home.newNote(main, "洗衣");
        // Selecting "洗衣" turns selection mode on; a tap on another row then adds it, giving "2
        // selected".
        Home.select(main, "洗衣");
        tapRow(main, "欢迎使用便签");
        TextView title = (TextView) main.findViewById(R.id.note_list_text);
        assertEquals("2 selected", title.getText().toString());
        // The edit toolbar sits at translation 0 while selection mode is on and moves down once it
        // ends.
        assertEquals(0f, main.findViewById(R.id.edit_tab).getTranslationY(), 0f);

        // Two rows that are not side by side move to the top; each row shows the list's note.
        Home.tapToolbar(main, R.id.home_edit_top);
        List<String> notes = Home.notes(main);
        // Before the pin the order was "洗衣", "做饭", "欢迎使用便签", "今天要做的事"; the pinned pair keeps its
        // order at the top.
        assertEquals(asList("洗衣", "欢迎使用便签", "做饭", "今天要做的事"), notes);
        RecyclerView list = Home.list(main.getWindow().getDecorView(), R.id.recycler);
        for (int i = 0; i < notes.size(); i++) {
            String shown = ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString();
            // A row title can hold more than one line, so only its first line is compared as a
            // prefix of the listed note.
            assertTrue("row " + i + ": " + shown, notes.get(i).startsWith(shown.split("\n")[0]));
            assertEquals(i < 2, list.getChildAt(i).findViewById(R.id.note_list_star).isShown());
        }

        String reminded = Home.noteId(main, "今天要做的事");
        Home.remind(main, "今天要做的事");
        // The note's id is taken before the reminder, and the alarm is looked up by it.
        assertNotNull(Home.alarmFor(reminded));

        // After the reminder "今天要做的事" no longer shows in the list.
        assertEquals(asList("洗衣", "欢迎使用便签", "做饭"), Home.notes(main));

        Home.select(main, "洗衣");
        tapRow(main, "欢迎使用便签");
        tapRow(main, "做饭");
        Home.tapToolbar(main, R.id.home_edit_delete);
        Home.tapInDialog(R.id.dialog_ok_text);
        assertEquals(Collections.emptyList(), Home.notes(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        assertEquals(title.getResources().getString(R.string.home), title.getText().toString());
        assertTrue(main.findViewById(R.id.edit_tab).getTranslationY() > 0f);
    }

    /** The list loses a row above the chosen note (as a sync can) in the 200 ms before it moves. */
    @Test
    public void reminderStaysWithTheChosenNoteWhenTheListChangesMeanwhile() {
        MainActivity main = Home.open();
        assertEquals(asList("欢迎使用便签", "今天要做的事"), Home.notes(main));
        String reminded = Home.noteId(main, "今天要做的事");
        Home.select(main, "今天要做的事");
        Home.tapToolbar(main, R.id.home_edit_remind);
        Home.tapInDialog(R.id.dialog_ok_text);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_text).performClick();
        ((NoteListAdapter) ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter()).removeItem(0);
        // Row 0 was removed after the confirmations but before this idle, shifting the chosen note
        // up, as a sync can; the alarm must still be set for the note chosen by id.
        Home.idle();
        assertNotNull(Home.alarmFor(reminded));
        assertEquals(Collections.emptyList(), Home.notes(main));
    }

    /** Taps the home list's row that starts with the text (in selection mode: selects it too). */
    private static void tapRow(MainActivity main, String line) {
        // The row is found by its first line; an absent line gives -1, getChildAt returns null and
        // the click fails.
        Home.list(main.getWindow().getDecorView(), R.id.recycler)
                .getChildAt(Home.notes(main).indexOf(line)).performClick();
        Home.idle();
    }

    @Test
    public void syncBringsTheNotesOfAnotherPhone() throws Exception {
        MainActivity main = Home.open();
        // anotherPhone gives the first argument of the NoteApi calls below, which write to the
        // server as a second device.
        String phone = Home.anotherPhone(Home.signIn(main));
        // A note "n1" with the text "买菜" gets both its content and its info on the server; the
        // sync must then add it at the top.
        assertTrue(NoteApi.setNoteContent(phone, "n1", "", "买菜", "", null, 0).isSuccess());
        assertTrue(NoteApi.setNoteInfo(phone, "n1", 0, 0, 0, 0, "").isSuccess());
        Home.sync(main);
        assertEquals(asList("买菜", "欢迎使用便签", "今天要做的事"), Home.notes(main));
    }
}
