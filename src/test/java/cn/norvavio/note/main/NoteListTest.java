package cn.norvavio.note.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.edit.EditNoteActivity;
import cn.norvavio.sdk.note.NoteApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

    @Test
    public void newNotesSortByTimeOrTitleAndOpen() {
        MainActivity main = Home.open();
        Home.newNote(main, "做饭");
        assertEquals(asList("做饭", "欢迎使用便签", "今天要做的事"), Home.notes(main));

        main.findViewById(R.id.more).performClick();
        Home.idle();
        Home.tapInPopup(R.id.sort_layout);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.note_sort_options_content))
                .getChildAt(1).performClick();
        Home.idle();
        assertEquals("1", PersistentsMgr.getInstance().getString("note_sort_local", ""));
        assertEquals(asList("欢迎使用便签", "今天要做的事", "做饭"), Home.notes(main));

        Home.list(main.getWindow().getDecorView(), R.id.recycler).getChildAt(2).performClick();
        Home.idle();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditNoteActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(102, open.requestCode & 0xffff);
        assertTrue(open.intent.getStringExtra("note").contains("做饭"));
    }

    @Test
    public void selectedNotesArePinnedRemindedAndDeleted() {
        MainActivity main = Home.open();
        Home.select(main, "今天要做的事");
        TextView title = (TextView) main.findViewById(R.id.note_list_text);
        assertEquals("1 selected", title.getText().toString());
        assertEquals(0f, main.findViewById(R.id.edit_tab).getTranslationY(), 0f);

        Home.tapToolbar(main, R.id.home_edit_top);
        assertEquals("今天要做的事", Home.notes(main).get(0));
        View row = Home.list(main.getWindow().getDecorView(), R.id.recycler).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.note_list_star).getVisibility());

        String reminded = Home.noteId(main, "今天要做的事");
        Home.remind(main, "今天要做的事");
        assertNotNull(Home.alarmFor(reminded));

        assertEquals(asList("欢迎使用便签"), Home.notes(main));

        Home.select(main, "欢迎使用便签");
        Home.tapToolbar(main, R.id.home_edit_delete);
        Home.tapInDialog(R.id.dialog_ok_text);
        assertEquals(Collections.emptyList(), Home.notes(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        assertEquals(title.getResources().getString(R.string.home), title.getText().toString());
        assertTrue(main.findViewById(R.id.edit_tab).getTranslationY() > 0f);
    }

    @Test
    public void syncBringsTheNotesOfAnotherPhone() throws Exception {
        MainActivity main = Home.open();
        String phone = Home.anotherPhone(Home.signIn(main));
        assertTrue(NoteApi.setNoteContent(phone, "n1", "", "买菜", "", null, 0).isSuccess());
        assertTrue(NoteApi.setNoteInfo(phone, "n1", 0, 0, 0, 0, "").isSuccess());
        Home.sync(main);
        assertEquals(asList("买菜", "欢迎使用便签", "今天要做的事"), Home.notes(main));
    }
}
