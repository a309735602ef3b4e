/*
 * A Robolectric test that taps each bottom tab and checks for a view only that tab's screen has.
 */
package cn.norvavio.note.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.norvavio.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsOwnScreen() {
        MainActivity main = Home.open();
        assertNotNull(Home.tab(main, 1).findViewById(R.id.note_calendar_view));
        assertNotNull(Home.tab(main, 2).findViewById(R.id.group_tab_container));
        assertNotNull(Home.tab(main, 3).findViewById(R.id.me_recyclebin));
        // The home tab lists the two preset notes.
        assertEquals(2, Home.list(Home.tab(main, 0), R.id.recycler).getChildCount());
    }
}
