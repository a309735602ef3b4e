/*
 * Robolectric tests of NoteSorter. One sorts built notes in each order, and the other checks how
 * the order is kept for each account through switchSortScope and PersistentsMgr.
 */
package cn.norvavio.note.main.notelist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteSorterTest {

    private static NoteBean note(String text, long updated, int star) {
        NoteBean note = new NoteBean();
        note.setCoreBean(new NoteCoreBean());
        note.getCoreBean().setSummary(text);
        note.getCoreBean().setUpdateTime(updated);
        note.setPropertyBean(new NotePropertyBean());
        note.getPropertyBean().setStar(star);
        return note;
    }

    /**
     * Sorts the list in place and returns each note as its summary plus its update time: "甲"
     * updated at 2 gives "甲2".
     */
    private static List<String> sorted(NoteSorter sorter, List<NoteBean> notes) {
        sorter.sortNotes(notes);
        List<String> order = new ArrayList<>();
        for (NoteBean note : notes) {
            order.add(note.getCoreBean().getSummary() + note.getCoreBean().getUpdateTime());
        }
        return order;
    }

    private static UserInfo user(String id) {
        UserInfo user = new UserInfo();
        user.setUserId(id);
        return user;
    }

    @Test
    public void pinnedFirstThenNewestOrByTitle() {
        NoteSorter sorter = new NoteSorter();
        List<NoteBean> notes = new ArrayList<>(asList(note("乙", 3, 0), note("甲", 1, 0), note("丙", 2, 1),
                note("甲", 2, 0)));
        // In the default order the starred note 丙 comes first, and the rest follow newest first by
        // update time: 3, 2, 1.
        assertEquals(asList("丙2", "乙3", "甲2", "甲1"), sorted(sorter, notes));
        sorter.setSortOrder(SortOptions.TITLE.ordinal());
        // By title the starred note still leads, then 甲2, 甲1 and 乙3.
        assertEquals(asList("丙2", "甲2", "甲1", "乙3"), sorted(sorter, notes));
    }

    @Test
    public void eachAccountKeepsItsOrderAndANewOneTakesTheLocalOrder() {
        NoteSorter sorter = new NoteSorter();
        // setSortOrder returns true here.
        assertTrue(sorter.setSortOrder(0));
        // Order 1 is set with no account, so it is the local order.
        sorter.setSortOrder(1);
        // ann is new, so she takes the local order, 1.
        sorter.switchSortScope(user("ann"));
        assertEquals(1, sorter.getSortOrder());
        sorter.setSortOrder(0);
        // ann's change to 0 leaves the local order at 1.
        sorter.switchSortScope(null);
        assertEquals(1, sorter.getSortOrder());
        sorter.switchSortScope(user("ann"));
        // ann's own order, 0, is kept for her and stored as the string "0" under note_sort_ann.
        assertEquals(0, sorter.getSortOrder());
        assertEquals("0", PersistentsMgr.getInstance().getString("note_sort_ann", ""));
        // A new sorter starts from the local order, 1.
        assertEquals(1, new NoteSorter().getSortOrder());
    }
}
