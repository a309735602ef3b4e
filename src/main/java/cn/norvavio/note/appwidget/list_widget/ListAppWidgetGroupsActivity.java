/*
 * Picker screen for choosing which group a list widget shows. onCreate reads the widget id, looks
 * up its saved group to mark the current row, sets up the list with GroupListAdapter and
 * GroupItemClickListener, then requests the groups. GroupsLoadCallback and GroupListUpdater fill
 * the shared groups field later. A tap on the outer layout or the back key closes it with a
 * slide-down animation.
 */
package cn.norvavio.note.appwidget.list_widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import java.util.ArrayList;
import java.util.List;

public class ListAppWidgetGroupsActivity extends Activity implements View.OnClickListener{

	private static final String TAG = ListAppWidgetGroupsActivity.class.getSimpleName();
	// 组列表
	List<ItemSyncBean> groups;
	// 列表视图
	private ListView listView;
	// 列表适配器
	GroupListAdapter adapter;
	// 最外层布局
	private RelativeLayout layout;
	// 服务入口
	private NoteServiceManager noteGroupService;
	// 当前组
	String currentGroupId;
	// 当前Widget ID
	int appWidgetId;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.list_widget_group_listview);
		layout = (RelativeLayout) findViewById(R.id.list_widget_group_layout);
		layout.setOnClickListener(this);
		adapter = new GroupListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
	}

	/**
	 * 加载组数据，用于显示
	 */
	private void loadGroups() {
		// groups is created here, after initViews has attached the adapter, and the updater later
		// refills this same list object.
		groups = new ArrayList<ItemSyncBean>();
		if (noteGroupService == null) {
			noteGroupService = NoteServiceManager.getInstance();
		}
		noteGroupService.listGroups(new GroupsLoadCallback(this));
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation applies to every close, including the one GroupItemClickListener
		// triggers after a choice.
		overridePendingTransition(0, R.anim.activity_push_down);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_widget_group_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_push_in, 0);
		setContentView(R.layout.list_app_widget_groups);
		// Falls back to -1 when the extra is missing, and the group lookup below then uses -1 as
		// its key suffix.
		appWidgetId = getIntent().getIntExtra("APPWIDGET_ID", -1);
		// Read before initViews so the adapter can mark the current group; if nothing is stored
		// yet, getGroupId also saves home.
		currentGroupId = ListAppWidgetProvider.getGroupId(appWidgetId);
		initViews();
		loadGroups();
	}
}
