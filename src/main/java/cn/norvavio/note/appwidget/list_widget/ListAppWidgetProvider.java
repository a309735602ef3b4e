/*
 * Drives the list widget. Each widget's chosen group id and name are stored in PersistentsMgr
 * under keys ending in the widget id, with home as the default. updateWidget sets the title for
 * the group and tells the list to reload: home and calendar-recent are handled directly, while
 * other ids go through the note service and GroupNoteLoadCallback. Updates arrive as broadcasts,
 * action_update from updateAllWidgets and check_groups_for_result from the group picker, and
 * onDeleted removes a widget's stored keys.
 */
package cn.norvavio.note.appwidget.list_widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

public class ListAppWidgetProvider extends AppWidgetProvider {

	private static final String TAG = ListAppWidgetProvider.class.getSimpleName();
	/**
	 * Static, so it is shared by every provider instance in the process; it throttles
	 * updateAllWidgets and is reset when a group is chosen.
	 */
	private static long lastUpdateTime = 0L;

	private NoteServiceManager noteGroupService;

	/**
	 * 获取组id
	 *
	 * @param appWidgetId
	 *            Widget id
	 * @return 组id
	 */
	public static String getGroupId(int appWidgetId) {
		// E.g. widget 12 uses the key "NOTE_GROUP_ID:12".
		String groupId = PersistentsMgr.getInstance().getString("NOTE_GROUP_ID:" + appWidgetId, null);
		// On the first read for a widget, home is stored for both the id and the name, so later
		// reads find a value.
		if (groupId == null) {
			groupId = "HOME_NOTE_GROUP_ID";
			saveGroup(appWidgetId, "HOME_NOTE_GROUP_ID", "HOME_NOTE_GROUP_ID");
		}
		return groupId;
	}

	/**
	 * 保存组id和组名
	 *
	 * @param appWidgetId
	 *            Widget id
	 * @param groupId
	 *            组id
	 * @param groupName
	 *            组名
	 */
	public static void saveGroup(int appWidgetId, String groupId, String groupName) {
		PersistentsMgr.getInstance().putString("NOTE_GROUP_ID:" + appWidgetId, groupId);
		PersistentsMgr.getInstance().putString("INTENT_NOTE_GROUP_NAME:" + appWidgetId, groupName);
	}

	/**
	 * 更新所有Widget
	 */
	public static void updateAllWidgets(Context context) {
		// 如果上次更新小于2s跳出
		if (System.currentTimeMillis() - lastUpdateTime <= 2000) {
			return ;
		}

		// Calls within 2000 ms of the last one that went through are dropped, not delayed. E.g.
		// calls at 0 ms and 1500 ms send once, and a call at 2500 ms sends again.
		lastUpdateTime = System.currentTimeMillis();

		ComponentName componentName = new ComponentName(context, ListAppWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = manager.getAppWidgetIds(componentName);
		// Each widget gets its own broadcast, which onReceive handles as action_update.
		for (int id : appWidgetIds) {
			ListAppWidgetProvider.sendUpdateBroadcast(context, id);
		}
	}

	/**
	 * 更新Widget界面
	 *
	 * @param context
	 * @param appWidgetId
	 */
	final void updateWidget(Context context, int appWidgetId) {

		if (noteGroupService == null) {
			noteGroupService = NoteServiceManager.getInstance();
		}

		// 获取当前组id
		String noteGroupId = ListAppWidgetProvider.getGroupId(appWidgetId);

		// 设置RemoteViews中各个控件对应的组件
		AppWidgetViews widgetViews = new AppWidgetViews(context);

		// 设置组名
		// 根据组id类型设置组名
		switch (noteGroupId) {

		// 如果是首页或最近日历，直接设置相关控件内容，不向service请求数据
		case "HOME_NOTE_GROUP_ID":
			// Re-saving stores the id string as the name; the visible title comes from string
			// resources instead.
			ListAppWidgetProvider.saveGroup(appWidgetId, "HOME_NOTE_GROUP_ID", "HOME_NOTE_GROUP_ID");
			widgetViews.setTextViewText(R.id.list_widget_group_textview,
					context.getResources().getString(R.string.app_widget_home));
			AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, widgetViews);
			// 更新数据
			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_widget_listview);
			// bindWidgetActions rebinds every widget of this provider, not only this one, so
			// new-note intents carry the group just saved.
			bindWidgetActions(context);
			break;

		case "CALENDAR_RECENT_NOTE_GROUP_ID":
			ListAppWidgetProvider.saveGroup(appWidgetId, "CALENDAR_RECENT_NOTE_GROUP_ID", "CALENDAR_RECENT_NOTE_GROUP_ID");
			widgetViews.setTextViewText(R.id.list_widget_group_textview,
					context.getResources().getString(R.string.app_widget_calendar_recent));
			AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, widgetViews);
			// 更新数据
			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_widget_listview);
			bindWidgetActions(context);
			break;

		// Any other id is a custom group, and its title is set only once the service answers; the
		// callback may reset the group to home and call this method again.
		default:
			// 加载组名
			noteGroupService.getGroup(noteGroupId,
					new GroupNoteLoadCallback(this, appWidgetId, context, noteGroupId, widgetViews));
			break;
		}
	}

	/**
	 * 供同包的回调类调用私有的bindWidgetActions
	 */
	static void callBindWidgetActions(ListAppWidgetProvider provider, Context context) {
		// bindWidgetActions is private, so same-package callbacks reach it through this method.
		provider.bindWidgetActions(context);
	}

	/**
	 * 获取组名
	 *
	 * @param appWidgetId
	 *            Widget id
	 * @return 组名
	 */
	public static String getGroupName(int appWidgetId) {
		String groupName = PersistentsMgr.getInstance()
				.getString("INTENT_NOTE_GROUP_NAME:" + appWidgetId, null);
		// A missing name also resets the stored id to home, because saveGroup writes both keys.
		if (groupName == null) {
			groupName = "HOME_NOTE_GROUP_ID";
			saveGroup(appWidgetId, "HOME_NOTE_GROUP_ID", "HOME_NOTE_GROUP_ID");
		}
		return groupName;
	}

	/**
	 * 绑定Widget点击事件
	 *
	 * @param context
	 */
	private void bindWidgetActions(Context context) {
		// 获取即将被设置取显示的AppWidget组件
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context, ListAppWidgetProvider.class);
		int[] appWidgetIds = manager.getAppWidgetIds(componentName);

		for (int appWidgetId : appWidgetIds) {
			// Each widget gets a fresh frame holding only the adapter and click bindings.
			AppWidgetViews widgetViews = new AppWidgetViews(context);
			widgetViews.setListAdapter(appWidgetId);
			widgetViews.setLogoClickIntent(appWidgetId);
			widgetViews.setNewNoteClickIntent(appWidgetId,
					getGroupId(appWidgetId),
					getGroupName(appWidgetId));
			widgetViews.setGroupClickIntent(appWidgetId);
			manager.updateAppWidget(appWidgetId, widgetViews);
		}
	}

	/**
	 * 发广播更新AppWidget
	 *
	 * @param context
	 * @param appWidgetId
	 */
	private static void sendUpdateBroadcast(Context context, int appWidgetId) {
		// The intent names this provider explicitly, and onReceive ignores it unless it carries
		// the APPWIDGET_ID extra.
		Intent updateIntent = new Intent(context, ListAppWidgetProvider.class);
		updateIntent.setAction("cn.norvavio.note.widget.list_widget.action_update");
		updateIntent.putExtra("APPWIDGET_ID", appWidgetId);
		context.sendBroadcast(updateIntent);
	}

	/**
	 * 移除组id和组名
	 *
	 * @param appWidgetId
	 *            Widget id
	 */
	public static void removeGroup(int appWidgetId) {
		PersistentsMgr.getInstance().remove("NOTE_GROUP_ID:" + appWidgetId);
		PersistentsMgr.getInstance().remove("INTENT_NOTE_GROUP_NAME:" + appWidgetId);
	}

	/**
	 * 当Widget从AppWidgetHost删除时调用
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// If this id is read again later, getGroupId stores home anew.
		for (int appWidgetId : appWidgetIds) {
			removeGroup(appWidgetId);
		}
	}

	/**
	 * 当同一个App的所有WidgetProvider实例被删除后且桌面上没有此类型的WidgetProvider时调用
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	/**
	 * 当App的第一个WidgetProvider实例被创建时调用
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * 当收到广播包后会自动调用这个函数
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取即将被设置取显示的AppWidget组件
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context, ListAppWidgetProvider.class);
		int[] appWidgetIds = manager.getAppWidgetIds(componentName);

		// With no widgets placed, every broadcast is ignored, and super.onReceive is not called
		// either.
		if (appWidgetIds.length == 0) {
			return;
		}

		// System widget broadcasts carry their ids under other keys, so they get -1 here and go
		// straight to super.onReceive, which dispatches onUpdate and onDeleted.
		int appWidgetId = intent.getIntExtra("APPWIDGET_ID", -1);
		if (intent.getAction() != null && appWidgetId != -1) {
			// 修改Widget显示内容
			if ("cn.norvavio.note.widget.list_widget.action_update".equals(intent.getAction())) {
				updateWidget(context, appWidgetId);
				AppLog.warning(TAG, "action_update " + appWidgetId);
			} else if ("cn.norvavio.note.widget.list_widget.action_check_groups_for_result".equals(intent.getAction())) {
				// 修改Widget对应组
				String noteGroupId = intent.getStringExtra("NOTE_GROUP_ID");
				String noteGroupName = intent.getStringExtra("INTENT_NOTE_GROUP_NAME");

				// The group is saved before updateWidget reads it back.
				ListAppWidgetProvider.saveGroup(appWidgetId, noteGroupId, noteGroupName);
				updateWidget(context, appWidgetId);

				// Restarts the throttle, so an updateAllWidgets call within the next 2 seconds is
				// skipped.
				lastUpdateTime = System.currentTimeMillis();

				AppLog.warning(TAG, "action_check_groups_for_result " + appWidgetId + "  " + noteGroupName);
			} else {
				AppLog.warning(TAG, "action_other");
			}
		}
		// Custom actions also reach AppWidgetProvider.onReceive, which only acts on the standard
		// widget actions.
		super.onReceive(context, intent);
	}

	/**
	 * 当Widget需要更新时调用
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {

		super.onUpdate(context, manager, appWidgetIds);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Adapters and click intents are bound for all widgets first; then each widget gets
			// its title and a data reload.
			bindWidgetActions(context);
			for (int appWidgetId : appWidgetIds) {
				updateWidget(context, appWidgetId);
			}
			super.onUpdate(context, manager, appWidgetIds);
		}
	}

}
