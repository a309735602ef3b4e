/*
 * Supplies the widget list's row factory: each adapter intent yields a NoteRemoteViewsFactory for
 * the widget id in its APPWIDGET_ID extra, or -1 if the extra is missing.
 */
package cn.norvavio.note.appwidget.list_widget;

import android.app.Service;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListAppWidgetService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {

		int appWidgetId = intent.getIntExtra("APPWIDGET_ID", -1);
		return new NoteRemoteViewsFactory(this.getApplicationContext(), appWidgetId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}
}
