package cn.norvavio.note.appwidget.list_widget;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.norvavio.note.main.notelist.NoteSorter;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of one list widget. The notes of the widget's group (home, recent reminders or a group)
 * are loaded through the note service and each becomes a row from AppWidgetViews.buildListItem;
 * with no notes the list shows the single empty row.
 */
class NoteRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private final int appWidgetId;
    private final AppWidgetViews widgetViews;
    private List<NoteBean> notes = new ArrayList<>();
    private String groupId;
    private String groupName;

    NoteRemoteViewsFactory(Context context, int appWidgetId) {
        this.appWidgetId = appWidgetId;
        this.widgetViews = new AppWidgetViews(context);
    }

    @Override
    public void onCreate() {
    }

    /**
     * Runs on a binder thread of the widget service, so it waits here for the service's answer.
     * Reminders are ordered by remind time like the calendar tab; other lists follow the home
     * sort order.
     */
    @Override
    public void onDataSetChanged() {
        // The group id and name are read again on each refresh, so a change of group shows after
        // the next data-set notify.
        groupId = ListAppWidgetProvider.getGroupId(appWidgetId);
        groupName = ListAppWidgetProvider.getGroupName(appWidgetId);
        WidgetNotesCallback callback = new WidgetNotesCallback();
        NoteServiceManager noteService = NoteServiceManager.getInstance();
        // Two reserved ids choose their own lists. Any other value is taken as a note group id.
        if ("HOME_NOTE_GROUP_ID".equals(groupId)) {
            noteService.listFavorites(callback);
        } else if ("CALENDAR_RECENT_NOTE_GROUP_ID".equals(groupId)) {
            noteService.listTrashItems(callback);
        } else {
            noteService.listItemsOf(groupId, callback);
        }
        // Blocks for up to 10 s. An error or a timeout gives an empty list, never null, so the
        // sort below always has a list.
        List<NoteBean> loaded = callback.await();
        if ("CALENDAR_RECENT_NOTE_GROUP_ID".equals(groupId)) {
            Collections.sort(loaded, NoteSorter.createTimeComparator);
        } else {
            new NoteSorter().sortNotes(loaded);
        }
        // The list is assigned only once it is sorted, so rows are never built from an unsorted
        // list.
        notes = loaded;
    }

    @Override
    public void onDestroy() {
        notes.clear();
    }

    @Override
    public int getCount() {
        // With no notes the count is 1 for the empty row, never 0.
        return notes.isEmpty() ? 1 : notes.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        if (notes.isEmpty()) {
            return widgetViews.createEmptyItem(appWidgetId);
        }
        return widgetViews.buildListItem(notes.get(position), groupId, groupName, appWidgetId);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading row.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // A note row and the empty row.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and hasStableIds is false, because the list is rebuilt on each
        // refresh.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
