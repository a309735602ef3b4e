/*
 * A Robolectric test of groups, driven through Home. It moves a preset note into a new group, then
 * makes, renames, opens and deletes groups on the groups tab, reading the tab's names after each
 * step. A group that still holds a note refuses deletion until its note is removed.
 */
package cn.norvavio.note.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * Lays the group list out and returns its rows' names in the order they are shown.
     */
    private static List<String> names(View groups) {
        RecyclerView list = Home.list(groups, R.id.group_recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void pressGroup(View groups, String name, boolean longPress) {
        // The row is chosen by the name's position in names, so the name must be shown.
        View row = Home.list(groups, R.id.group_recycler).getChildAt(names(groups).indexOf(name));
        if (longPress) {
            row.performLongClick();
        } else {
            row.performClick();
        }
        Home.idle();
    }

    @Test
    public void groupsAreMadeRenamedOpenedAndDeleted() {
        MainActivity main = Home.open();
        Home.select(main, "今天要做的事");
        Home.tapToolbar(main, R.id.home_edit_group);
        // The first row of the save-to-group dialog starts a new group, which is then named Work.
        Home.list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.save_to_group_recycler)
                .getChildAt(0).performClick();
        Home.idle();
        Home.nameGroup("Work");
        // Moving the note into Work leaves only the welcome note on the home list.
        assertEquals(asList("欢迎使用便签"), Home.notes(main));

        View groups = Home.tab(main, 2);
        // The tab lists the New group entry before the groups.
        assertEquals(asList("New group", "Work"), names(groups));
        pressGroup(groups, "New group", false);
        Home.nameGroup("Trip");
        assertTrue(names(groups).containsAll(asList("Trip", "Work")));

        // Work still holds the note, so deleting it only shows the cannot-delete toast.
        pressGroup(groups, "Work", true);
        Home.tapToolbar(main, R.id.home_edit_group_del);
        assertEquals(main.getString(R.string.group_cannot_delete), ShadowToast.getTextOfLatestToast());
        Home.tapToolbar(main, R.id.home_edit_group_rename);
        Home.nameGroup("Shop");
        // Renaming keeps the count at three: New group, Trip and Shop.
        assertEquals(3, names(groups).size());
        assertTrue(names(groups).contains("Shop"));

        pressGroup(groups, "Shop", false);
        // Opening a group shows its name as the list's title and lists its one note.
        assertEquals("Shop", ((TextView) groups.findViewById(R.id.note_list_text)).getText().toString());
        RecyclerView notes = Home.list(groups, R.id.recycler);
        assertEquals(1, notes.getChildCount());
        notes.getChildAt(0).performLongClick();
        Home.idle();
        Home.tapToolbar(main, R.id.home_edit_delete);
        Home.tapInDialog(R.id.dialog_ok_text);
        assertEquals(0, Home.list(groups, R.id.recycler).getChildCount());

        // Going back leaves the now empty Shop group on the groups list.
        main.onBackPressed();
        Home.idle();
        pressGroup(groups, "Shop", true);
        Home.tapToolbar(main, R.id.home_edit_group_del);
        // An empty group is deleted, leaving New group and Trip.
        assertEquals(asList("New group", "Trip"), names(groups));
    }
}
