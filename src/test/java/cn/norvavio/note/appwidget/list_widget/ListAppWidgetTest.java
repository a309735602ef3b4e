/*
 * Checks the note list widget. The widget is created through Robolectric's AppWidgetManager
 * shadow, and its list is filled from ListAppWidgetService's factory. Clicks on a row, on the
 * new-note button and on the group label are followed to the intents and screens they start. The
 * test first adds a reminder note on the home screen. The home group must then list only the other
 * note. After the group picker's second entry is chosen, the widget must show the calendar group,
 * which lists only the reminder note with its remind time shown. started and Home.idle let queued
 * work run before any intent is read.
 */
package cn.norvavio.note.appwidget.list_widget;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.StartActivity;
import cn.norvavio.note.main.Home;
import cn.norvavio.note.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ListAppWidgetTest {

    /**
     * Fills the widget's list as the launcher does: binds ListAppWidgetService with the widget's
     * adapter intent and shows the factory's rows as collection items; returns their titles.
     */
    private static List<String> rows(ListView list, int widgetId) {
        // The widget id goes into the intent under APPWIDGET_ID, and the same intent is passed to
        // both buildService and onGetViewFactory.
        Intent intent = new Intent(AppHost.app(), ListAppWidgetService.class).putExtra("APPWIDGET_ID", widgetId);
        final RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(ListAppWidgetService.class, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        // onDataSetChanged runs on its own thread. The one-element array lets the anonymous
        // Runnable report that it finished, and waitFor holds the test until it has.
        final boolean[] loaded = new boolean[1];
        new Thread(new Runnable() {
            public void run() {
                factory.onDataSetChanged();
                loaded[0] = true;
            }
        }).start();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded[0];
            }
        });
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return factory.getCount();
            }

            public Object getItem(int position) {
                // getItem is left null; rows are built from the factory's RemoteViews in getView
                // instead.
                return null;
            }

            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                // Marking each row as a collection child makes it apply the way a launcher's list
                // does, and the row click below relies on that to start the note.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }
        });
        // Laying the list out at 1080x1920 creates its visible child rows. Titles are read only
        // from rows that were laid out, so rows below the screen would not be counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // trim drops whitespace around the title text before the comparison.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().trim());
        }
        return titles;
    }

    private static Intent started() {
        // Home.idle runs queued work first, so the click has started its activity before the
        // intent is read; getNextStartedActivity also takes that intent off Robolectric's queue.
        Home.idle();
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void widgetListsAGroupsNotesOpensThemAndSwitchesGroup() {
        MainActivity main = Home.open();
        Home.remind(main, "今天要做的事");

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(AppHost.app()));
        // createWidget makes the provider build the views for list_app_widget, and the idle that
        // follows lets that update finish.
        int id = widgets.createWidget(ListAppWidgetProvider.class, R.layout.list_app_widget);
        Home.idle();
        View widget = widgets.getViewFor(id);
        TextView group = (TextView) widget.findViewById(R.id.list_widget_group_textview);
        assertEquals(main.getString(R.string.app_widget_home), group.getText().toString());
        ListView list = (ListView) widget.findViewById(R.id.list_widget_listview);
        // Before any group is chosen, the widget shows the home group, whose rows leave out the
        // reminder note added above.
        assertEquals(asList("欢迎使用便签"), rows(list, id));

        // Tapping row 0 must go back through StartActivity with start_edit_note and that note's
        // id, the same path StartActivityTest drives.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = started();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("start_edit_note", open.getAction());
        assertEquals(Home.noteId(main, "欢迎使用便签"), open.getStringExtra("NOTE_BEAN_ID"));

        widget.findViewById(R.id.list_widget_new_note).performClick();
        Intent create = started();
        assertEquals("start_new_note", create.getAction());
        // The new-note button carries the widget's current group, which is still the home group
        // here.
        assertEquals("HOME_NOTE_GROUP_ID", create.getStringExtra("NOTE_GROUP_ID"));

        group.performClick();
        Home.idle();
        ListAppWidgetGroupsActivity picker = AppHost.openStarted(ListAppWidgetGroupsActivity.class);
        Home.idle();
        ListView groups = (ListView) picker.findViewById(R.id.list_widget_group_listview);
        // Chooses the picker's second entry by position 1 and its adapter id. The widget's views
        // are then fetched again with getViewFor so the new update is seen.
        groups.performItemClick(null, 1, groups.getAdapter().getItemId(1));
        Home.idle();
        widget = widgets.getViewFor(id);
        assertEquals(main.getString(R.string.app_widget_calendar_recent),
                ((TextView) widget.findViewById(R.id.list_widget_group_textview)).getText().toString());
        list = (ListView) widget.findViewById(R.id.list_widget_listview);
        assertEquals(asList("今天要做的事"), rows(list, id));
        // Reminder rows show their remind time, so the row of the calendar group must have it
        // visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.remind_time).getVisibility());
    }
}
