/*
 * Opens search from the main screen's more popup, types keywords and reads the results list.
 * search() enters the text, waits until the empty view's visibility matches the expected outcome,
 * then returns the results RecyclerView. A keyword that matches opens the note in
 * EditNoteActivity; a keyword with no match leaves only the empty view.
 */
package cn.norvavio.note.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.edit.EditNoteActivity;
import cn.norvavio.note.main.Home;
import cn.norvavio.note.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static RecyclerView search(final SearchActivity screen, String keyword, final boolean found) {
        ((EditText) screen.findViewById(R.id.edit_text)).setText(keyword);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // With found true this waits until the empty view is not visible; with found false
                // it waits until it is visible.
                return found == (screen.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE);
            }
        });
        Home.idle();
        return Home.list(screen.getWindow().getDecorView(), R.id.recycler);
    }

    @Test
    public void findsANoteByItsTextAndOpensIt() {
        MainActivity main = Home.open();
        main.findViewById(R.id.more).performClick();
        Home.idle();
        Home.tapInPopup(R.id.search_layout);
        // Only the low 16 bits of the request code are compared with 104, so bits set above them
        // do not affect the check.
        assertEquals(104, shadowOf(main).peekNextStartedActivityForResult().requestCode & 0xffff);
        SearchActivity screen = AppHost.openStarted(SearchActivity.class);

        RecyclerView results = search(screen, "牛奶", true);
        // Exactly one result must match, and its title is the text shown in the first row.
        assertEquals(1, screen.adapter.getContentCount());
        assertEquals("买牛奶", ((TextView) results.getChildAt(0).findViewById(R.id.title)).getText().toString());
        results.getChildAt(0).performClick();
        Home.idle();
        Intent open = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), open.getComponent().getClassName());
        // The row click passes the note as a string extra that must contain that note's text.
        assertTrue(open.getStringExtra("note").contains("今天要做的事"));

        // A keyword with no match must bring the empty view back.
        search(screen, "咖啡", false);
    }
}
