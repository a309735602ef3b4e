/*
 * Screen tests of the recycle bin, using the Home and AppHost helpers. The first test, not signed
 * in, deletes three notes from the main list, opens the bin from the Me tab, deletes one from its
 * preview, sees that restore asks for sign-in, deletes one for good, empties the bin and checks
 * that a newly built bin screen is empty too. The second test signs in, deletes 23 notes in the
 * cloud as another phone and checks that the bin pages 20 and then 23, and that one note restores.
 */
package cn.norvavio.note.recyclebin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.main.Home;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.preview.PreviewNoteActivity;
import cn.norvavio.sdk.note.NoteApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinActivityTest {

    /**
     * Finds the recycler view in the bin's window.
     */
    private static RecyclerView list(RecycleBinActivity bin) {
        return Home.list(bin.getWindow().getDecorView(), R.id.recycler);
    }

    @Test
    public void deletedNotesArePreviewedDeletedForGoodAndEmptied() {
        MainActivity main = Home.open();
        Home.newNote(main, "做饭");
        Home.select(main, "做饭");
        RecyclerView home = Home.list(main.getWindow().getDecorView(), R.id.recycler);
        home.getChildAt(1).performClick();
        Home.idle();
        home.getChildAt(2).performClick();
        Home.idle();
        // The bin later shows three rows, so these taps have picked three notes to delete.
        Home.tapToolbar(main, R.id.home_edit_delete);
        Home.tapInDialog(R.id.dialog_ok_text);
        // Tab 3 is the Me tab; its bin entry starts RecycleBinActivity, which openStarted then
        // brings up.
        Home.tab(main, 3).findViewById(R.id.me_recyclebin).performClick();
        Home.idle();
        RecycleBinActivity bin = AppHost.openStarted(RecycleBinActivity.class);
        Home.idle();
        assertEquals(3, list(bin).getChildCount());
        assertEquals("做饭", ((TextView) list(bin).getChildAt(0).findViewById(R.id.title)).getText().toString());

        list(bin).getChildAt(0).performClick();
        Home.idle();
        ShadowActivity.IntentForResult request = shadowOf(bin).getNextStartedActivityForResult();
        // The preview is started for a result with request code 105.
        assertEquals(105, request.requestCode);
        PreviewNoteActivity preview = AppHost.openStarted(PreviewNoteActivity.class);
        preview.findViewById(R.id.note_preview_title_delete).performClick();
        Home.idle();
        Home.tapInDialog(R.id.dialog_button_positive);
        // Handing the preview's result back to the bin takes the deleted note off its list,
        // leaving two.
        Home.back(bin, request.intent, preview);
        assertEquals(2, list(bin).getChildCount());

        list(bin).getChildAt(0).performLongClick();
        Home.idle();
        bin.findViewById(R.id.recyclebin_restore).performClick();
        Home.idle();
        // Not signed in, restore only shows a dialog asking to log in, which is then dismissed.
        assertTrue(Home.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                bin.getString(R.string.note_login_to_restore)));
        Home.tapInDialog(R.id.dialog_button_negative);
        bin.findViewById(R.id.recyclebin_shift_delete).performClick();
        Home.idle();
        Home.tapInDialog(R.id.dialog_button_positive);
        // Deleting the selected note for good leaves one row.
        assertEquals(1, list(bin).getChildCount());

        bin.findViewById(R.id.more).performClick();
        Home.idle();
        // The clean entry in the more popup, once confirmed, empties the adapter.
        Home.tapInPopup(R.id.clean_layout);
        Home.tapInDialog(R.id.dialog_button_positive);
        assertEquals(0, list(bin).getAdapter().getItemCount());
        // A fresh bin screen, once its refresh has finished, is also empty, so the emptying was
        // stored and not only shown.
        final RecycleBinActivity again = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        Home.idle();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !again.swipeRefresh.isRefreshing();
            }
        });
        assertEquals(0, list(again).getAdapter().getItemCount());
    }

    @Test
    public void theCloudsBinIsPagedAndRestoresToTheList() throws Exception {
        MainActivity main = Home.open();
        String phone = Home.anotherPhone(Home.signIn(main));
        // 23 notes are written and then deleted in the cloud from the other phone, which is more
        // than one page of 20.
        for (int i = 0; i < 23; i++) {
            NoteApi.setNoteContent(phone, "n" + i, "", "旧" + i, "", null, 0);
            NoteApi.setNoteInfo(phone, "n" + i, 0, 0, 0, 0, "");
            assertTrue(NoteApi.deleteNote(phone, "n" + i).isSuccess());
        }
        Home.tab(main, 3).findViewById(R.id.me_recyclebin).performClick();
        Home.idle();
        final RecycleBinActivity bin = AppHost.openStarted(RecycleBinActivity.class);
        Home.idle();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bin.adapter.getItemCount() > 0;
            }
        });
        RecyclerView list = list(bin);
        assertEquals(20, list.getAdapter().getItemCount());
        // A fixed 1080x600 size gives the list a layout, so that scrollBy reaches the end and the
        // next page loads after Home.sync.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 5000);
        Home.sync(main);
        assertEquals(23, list.getAdapter().getItemCount());

        list(bin).getChildAt(0).performLongClick();
        Home.idle();
        bin.findViewById(R.id.recyclebin_restore).performClick();
        Home.sync(main);
        // Restoring the long-pressed note takes it off the bin list, 23 down to 22, and shows the
        // recovered message.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(bin.getString(R.string.msg_note_recovered), ShadowToast.getTextOfLatestToast());
        assertEquals(3, Home.notes(main).size());
    }
}
