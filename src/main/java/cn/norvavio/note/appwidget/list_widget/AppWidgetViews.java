/*
 * Builds the RemoteViews for the list widget. The instance itself is the widget frame:
 * setListAdapter, setLogoClickIntent, setNewNoteClickIntent and setGroupClickIntent attach the
 * list's remote adapter and the click intents for the logo, new-note button and group title.
 * buildListItem and createEmptyItem build separate row views for that list. A row gets title and
 * summary first, then a reminder time with date (calendar-recent group), a star, or the update
 * date, then an optional thumbnail, and last a fill-in intent that merges with the template set by
 * setListAdapter. The two reminder colors are read once in the constructor and reused for every
 * row built by the same instance.
 */
package cn.norvavio.note.appwidget.list_widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.norvavio.note.LifeNoteApp;
import cn.norvavio.note.StartActivity;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.main.notelist.NoteListItemHelper;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.util.DateFormatter;
import cn.norvavio.note.R;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AppWidgetViews extends RemoteViews {

	private Context context;
	private AppWidgetManager appWidgetManager;
	/**
	 * Text color for the reminder time when the reminder cycle is 0.
	 */
	private int completedColor;
	/**
	 * Text color for the reminder time when the reminder cycle is 1.
	 */
	private int uncompletedColor;

	@SuppressWarnings("deprecation")
	public AppWidgetViews(Context context) {
		// The frame always uses this layout; rows are separate RemoteViews built with their own
		// layouts.
		super(context.getPackageName(), R.layout.list_app_widget);
		this.context = context;
		this.appWidgetManager = AppWidgetManager.getInstance(this.context);
		// Resources.getColor(int) without a theme is deprecated, which the suppression on the
		// constructor covers.
		completedColor = this.context.getResources().getColor(R.color.note_list_item_remind_time_completed_color);
		uncompletedColor = this.context.getResources().getColor(R.color.note_list_item_remind_time_uncompleted_color);
	}

	/**
	 * 显示星标
	 * @param remoteViews
	 */
	@SuppressWarnings("deprecation")
	private void showStar(RemoteViews remoteViews) {
		// Showing the star hides the date group, and setDate does the reverse, so whichever of the
		// two runs last decides what a row shows.
		remoteViews.setViewVisibility(R.id.note_list_star, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.note_list_date_group, View.GONE);
	}

	/**
	 * 显示日期
	 * @param remoteViews
	 */
	@SuppressWarnings("deprecation")
	private void setDate(RemoteViews remoteViews,long timelong) {
		remoteViews.setViewVisibility(R.id.note_list_star, View.GONE);
		remoteViews.setViewVisibility(R.id.note_list_date_group, View.VISIBLE);

		// The calendar uses the device's default time zone, so the digits follow local time.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(timelong);
		// Calendar.MONTH is zero-based, so January comes back as 0 and is shown as 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		// The month always fills two digit images, e.g. month 3 gives 0 and 3, and month 11 gives
		// 1 and 1.
		if (month < 10) {
			// 月份占位为零
			remoteViews.setImageViewResource(R.id.month_number_1, R.drawable.public_number_0);
			// 填充月份个位数字
			remoteViews.setImageViewResource(R.id.month_number_2, NoteListItemHelper.getDigitImageRes(month));
		} else {
			// 填充月份十位数字
			remoteViews.setImageViewResource(R.id.month_number_1, NoteListItemHelper.getDigitImageRes(month / 10));
			// 填充月份个位数字
			remoteViews.setImageViewResource(R.id.month_number_2, NoteListItemHelper.getDigitImageRes(month % 10));
		}

		// The day works the same way, e.g. day 7 gives 0 and 7, and day 25 gives 2 and 5.
		if (day < 10) {
			// 日期占位为零
			remoteViews.setImageViewResource(R.id.day_number_1, R.drawable.public_number_0);
			// 填充日期个位数字
			remoteViews.setImageViewResource(R.id.day_number_2, NoteListItemHelper.getDigitImageRes(day));
		} else {
			// 填充日期十位数字
			remoteViews.setImageViewResource(R.id.day_number_1, NoteListItemHelper.getDigitImageRes(day / 10));
			// 填充日期个位数字
			remoteViews.setImageViewResource(R.id.day_number_2, NoteListItemHelper.getDigitImageRes(day % 10));
		}
	}

	/**
	 * 设置标题内容
	 * @param remoteViews
	 */
	@SuppressWarnings("deprecation")
	private void setTitleAndSummary(RemoteViews remoteViews, NoteCoreBean coreBean) {
		String title = coreBean.getTitle();
		String summary = coreBean.getSummary();
		// Starts from the plain text layout; setRemindStatus, when it runs afterwards, hides the
		// summary again and shows the reminder layout instead.
		remoteViews.setViewVisibility(R.id.summary, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.remind_status_layout, View.GONE);

		// With no text at all, a note that has a thumbnail gets a default image caption as its
		// title, otherwise a blank title, and the summary is hidden.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
			remoteViews.setViewVisibility(R.id.title, View.VISIBLE);
			if (TextUtils.isEmpty(coreBean.getThumbnailsFileKey())) {
				remoteViews.setTextViewText(R.id.title, "");
			} else {
				remoteViews.setTextViewText(R.id.title,this.context.getResources().
						getString(R.string.note_img_default_info));
			}
			remoteViews.setViewVisibility(R.id.summary, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.summary, View.VISIBLE);
			// In this branch the summary is non-empty, because the both-empty case was handled
			// above.
			if (TextUtils.isEmpty(title)) {
				// 若无标题，则直接取内容显示
				boolean isHasThumbnail = !TextUtils.isEmpty(coreBean.getThumbnailsFileKey());
				// The usable width depends on whether a thumbnail takes room in the row.
				int width = NoteListItemHelper.getTextWidth(this.context, isHasThumbnail);
				int position = NoteListItemHelper.countFittingChars(this.context, summary, width);
				// countFittingChars gives how many summary characters fit on the title line; e.g.
				// a 50-character summary of which 20 fit puts characters 0 to 19 in the title and
				// 20 to 49 in the summary.
				if (position < summary.length()) {
					String tempSummary = summary.substring(0, position);
					remoteViews.setTextViewText(R.id.title, tempSummary);
					tempSummary = summary.substring(position);
					remoteViews.setTextViewText(R.id.summary, tempSummary);
				} else {
					remoteViews.setTextViewText(R.id.title, summary);
					remoteViews.setViewVisibility(R.id.summary, View.GONE);
				}
			} else {
				remoteViews.setTextViewText(R.id.title, title);
				remoteViews.setTextViewText(R.id.summary, summary);
			}
		}
	}

	/**
	 * 设置提醒状态
	 * @param remoteViews
	 */
	@SuppressWarnings("deprecation")
	private void setRemindStatus(RemoteViews remoteViews, NotePropertyBean propertyBean) {
		remoteViews.setViewVisibility(R.id.summary, View.GONE);
		remoteViews.setViewVisibility(R.id.remind_status_layout, View.VISIBLE);
		long remindTime = propertyBean.getRemindTime();
		// The reminder time is shown as 24-hour hours and minutes.
		remoteViews.setTextViewText(R.id.remind_time, DateFormatter.format(new Date(remindTime), "HH:mm"));
		// Cycle 0 and cycle 1 set the time color and the complete icon; any other value leaves
		// both as the layout or earlier calls set them.
		switch (propertyBean.getRemindCycle()) {
			case 0:
				remoteViews.setTextColor(R.id.remind_time, completedColor);
				remoteViews.setViewVisibility(R.id.remind_complete_icon, View.GONE);
				break;
			case 1:
				remoteViews.setTextColor(R.id.remind_time,uncompletedColor);
				remoteViews.setViewVisibility(R.id.remind_complete_icon,View.VISIBLE);
				break;
		}
	}

	/**
	 * 设置缩略图
	 * @param remoteViews
	 */
	@SuppressWarnings("deprecation")
	private void setThumbnail(RemoteViews remoteViews,NoteCoreBean coreBean) {
		String thumbnailFileKey = coreBean.getThumbnailsFileKey();
		// With no thumbnail key the image view is hidden, and the title width in
		// setTitleAndSummary is computed without a thumbnail.
		if (TextUtils.isEmpty(thumbnailFileKey)) {
			remoteViews.setViewVisibility(R.id.thumbnail, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.thumbnail, View.VISIBLE);
			File file = new File(NoteFileUtil.getThumbnailDir(LifeNoteApp.getInstance()), thumbnailFileKey);
			// decodeFile reads the whole file at its stored size on the calling thread, and
			// returns null when the file is missing or can't be decoded.
			Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
			remoteViews.setImageViewBitmap(R.id.thumbnail, bm);
		}
	}

	/**
	 * 组装并显示ListItem
	 * @param noteBean
	 * @param noteGroupId
	 * @param appWidgetId
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public RemoteViews buildListItem(NoteBean noteBean, String noteGroupId, String groupName, int appWidgetId) {
		// A null note yields a null row, so callers must handle that case.
		if (noteBean == null) {
			return null;
		}

		// Each row is a new RemoteViews, separate from this frame instance and from other rows.
		RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.list_app_widget_listitem);

		// 设置标题
		setTitleAndSummary(remoteViews, noteBean.getCoreBean());
		// 显示星标、显示日期或提醒时间
		if (ListAppWidgetProvider.getGroupId(appWidgetId).equals("CALENDAR_RECENT_NOTE_GROUP_ID")) {
			// 显示提醒时间
			setRemindStatus(remoteViews,noteBean.getPropertyBean());
			// In the calendar-recent group the date digits come from the reminder time, not the
			// update time, and no star is shown because setDate hides it.
			setDate(remoteViews,noteBean.getPropertyBean().getRemindTime());
		} else {
			// Any nonzero star value counts as starred, and a starred note shows the star in place
			// of its update date.
			if (noteBean.getPropertyBean().getStar() != 0) {
				// 显示星标
				showStar(remoteViews);
			} else {
				// 显示日期
				setDate(remoteViews,noteBean.getCoreBean().getUpdateTime());
			}
		}
		// 设置缩略图
		setThumbnail(remoteViews,noteBean.getCoreBean());

		// 将当前appWidgetId写入intent，用于确定传递用
		Intent fillInIntent = new Intent();
		// When the row is tapped, these extras are merged into the template PendingIntent set by
		// setListAdapter. The template's action and data stay, and these extras add the widget,
		// note and group.
		fillInIntent.putExtra("APPWIDGET_ID", appWidgetId);
		fillInIntent.putExtra("NOTE_BEAN_ID", noteBean.getCoreBean().getId());
		fillInIntent.putExtra("NOTE_GROUP_ID", noteGroupId);
		fillInIntent.putExtra("INTENT_NOTE_GROUP_NAME", groupName);
		// 设置对应listitem视图的点击事件
		remoteViews.setOnClickFillInIntent(R.id.list_app_widget_item_layout, fillInIntent);

		return remoteViews;
	}

	/**
	 * 设置logo点击事件
	 */
	@SuppressWarnings("deprecation")
	public void setLogoClickIntent(int appWidgetId) {
		Intent intent = new Intent(this.context, StartActivity.class);
		// The widget id is in the data URI because extras don't make intents differ when
		// PendingIntents are matched. Together with the request code, this keeps each widget's
		// intents apart.
		intent.setData(Uri.withAppendedPath(Uri.parse("uri://widget/id/"), String.valueOf(appWidgetId)));
		intent.setAction("start_main");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// FLAG_UPDATE_CURRENT reuses the PendingIntent for the same widget and action and replaces
		// its extras on each rebinding.
		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		setOnClickPendingIntent(R.id.list_widget_logo_layout, pendingIntent);
	}

	/**
	 * 设置添加新建按钮点击事件
	 */
	@SuppressWarnings("deprecation")
	public void setNewNoteClickIntent(int appWidgetId,String noteGroupId,String groupName) {
		Intent intent = new Intent(this.context, StartActivity.class);
		intent.setData(Uri.withAppendedPath(Uri.parse("uri://widget/id/"), String.valueOf(appWidgetId)));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.setAction("start_new_note");
		// The group id and name are fixed into this intent when it is bound, so the button only
		// follows a group change after bindWidgetActions runs again.
		intent.putExtra("NOTE_GROUP_ID", noteGroupId);
		intent.putExtra("INTENT_NOTE_GROUP_NAME", groupName);
		intent.putExtra("APPWIDGET_ID", appWidgetId);

		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		setOnClickPendingIntent(R.id.list_widget_new_note, pendingIntent);
	}

	/**
	 * 设置组标题点击事件
	 */
	@SuppressWarnings("deprecation")
	public void setGroupClickIntent(int appWidgetId) {
		Intent intent = new Intent(this.context, ListAppWidgetGroupsActivity.class);
		intent.setData(Uri.withAppendedPath(Uri.parse("uri://widget/id/"), String.valueOf(appWidgetId)));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("APPWIDGET_ID", appWidgetId);
		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		setOnClickPendingIntent(R.id.list_widget_group_textview, pendingIntent);
	}

	/**
	 * 设置并连接ListView对应的Adapter
	 * @param appWidgetId
	 */
	@SuppressWarnings("deprecation")
	public void setListAdapter(int appWidgetId) {
		// 绑定ListView对应Adapter
		Intent remoteAdapterIntent = new Intent(this.context,ListAppWidgetService.class);

		remoteAdapterIntent.putExtra("APPWIDGET_ID", appWidgetId);
		// Setting the data to the intent's own URI form makes each widget's adapter intent differ
		// in data, not only in extras, so intents for different widgets are not treated as equal.
		remoteAdapterIntent.setData(Uri.parse(remoteAdapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
		setRemoteAdapter(R.id.list_widget_listview, remoteAdapterIntent);

		// 绑定整个ListView的点击事件
		// 要想使ListView中的item具有点击响应,需使用setPendingIntentTemplate及setOnClickFillInIntent方法。
		Intent listClickIntent = new Intent(this.context, StartActivity.class);
		listClickIntent.setData(Uri.withAppendedPath(Uri.parse("uri://widget/id/"), String.valueOf(appWidgetId)));
		listClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		listClickIntent.setAction("start_edit_note");
		listClickIntent.putExtra("APPWIDGET_ID", appWidgetId);
		// The template carries only the action, the widget URI and the widget id; the note and
		// group extras come from each row's fill-in intent in buildListItem.
		PendingIntent listClickPendingIntent = PendingIntent.getActivity(this.context, appWidgetId, listClickIntent, 0);
		setPendingIntentTemplate(R.id.list_widget_listview, listClickPendingIntent);
	}

	/**
	 * Returns a fixed placeholder row; the widget id is not used.
	 */
	public RemoteViews createEmptyItem(int appWidgetId) {
		RemoteViews view = new RemoteViews(this.context.getPackageName(), R.layout.list_app_widget_list_empty_item);
		return view;
	}
}
