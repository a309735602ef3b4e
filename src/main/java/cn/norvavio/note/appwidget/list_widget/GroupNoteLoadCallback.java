/*
 * Receives the result of loading one custom group for a widget. A valid group has its name saved
 * and shown as the widget title; then the list data is refreshed and the click intents are
 * rebound. An invalid group or an error resets the widget to the home group and calls updateWidget
 * again, which takes the home path without another service request.
 */
package cn.norvavio.note.appwidget.list_widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.callback.NoteListener;
import cn.norvavio.note.R;

class GroupNoteLoadCallback implements NoteListener<ItemSyncBean> {
    final ListAppWidgetProvider provider;
    final int appWidgetId;
    final Context context;
    final String noteGroupId;
    final AppWidgetViews views;

    GroupNoteLoadCallback(ListAppWidgetProvider provider, int
            appWidgetId, Context context, String noteGroupId, AppWidgetViews views) {
        this.provider = provider;
        this.appWidgetId = appWidgetId;
        this.context = context;
        this.noteGroupId = noteGroupId;
        this.views = views;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int code, String message) {
        ListAppWidgetProvider.saveGroup(appWidgetId,
                "HOME_NOTE_GROUP_ID",
                "HOME_NOTE_GROUP_ID");
        this.provider.updateWidget(context, appWidgetId);
    }

    @Override
    public void onProgress(long length, long progress) {

    }

    @Override
    public void onSuccess(ItemSyncBean data) {
        // An invalid value of 0 is treated as a valid group; any other value resets the widget to
        // home.
        if (data.getInvalid() == 0) {
            // The name is saved before bindWidgetActions runs, so the new-note intent picks up
            // this group's name.
            ListAppWidgetProvider.saveGroup(appWidgetId, noteGroupId, data.getName());
            this.views.setTextViewText(R.id.list_widget_group_textview, data.getName());
            // views comes from updateWidget and carries only the title text set here.
            AppWidgetManager.getInstance(this.context).updateAppWidget(appWidgetId, this.views);
            // 更新数据
            AppWidgetManager.getInstance(this.context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_widget_listview);
            ListAppWidgetProvider.callBindWidgetActions(this.provider, this.context);
        } else {
            ListAppWidgetProvider.saveGroup(appWidgetId,
                    "HOME_NOTE_GROUP_ID",
                    "HOME_NOTE_GROUP_ID");
            this.provider.updateWidget(context, appWidgetId);
        }
    }
}
