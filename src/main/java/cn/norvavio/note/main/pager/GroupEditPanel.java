/*
 * Drives the bottom toolbar shown while groups are edited, offering rename and delete for the
 * adapter's current position. bindViews must run before the other methods, because it finds every
 * view and fetches the NoteServiceManager instance, and clicks do nothing until show supplies a
 * HomeContentHost. A rename goes through a dialog, RenameCallback and RenameDoneCallback. A delete
 * goes through DeleteCheckCallback, then CannotDeleteRunnable or DeleteCallback, ending in
 * GroupRefreshRunnable or PanelRefreshRunnable. Those callbacks reach back into this panel's
 * package-visible host, groupService and helper methods.
 */
package cn.norvavio.note.main.pager;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.main.group.GroupFragment;
import cn.norvavio.note.main.group.GroupListAdapter;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import org.json.JSONObject;

public class GroupEditPanel implements View.OnClickListener {

	private int tabHeight;

	private View editTab;

	private View renameView;

	private ImageView renameIcon;

	private View deleteView;

	private ImageView deleteIcon;

	private HomeBottomPanel panel;

	/**
	 * Time of the last accepted click in milliseconds; it starts at 0, so the first click always
	 * passes the 500 ms guard.
	 */
	private long lastClickTime;

	/**
	 * Set in bindViews and used by the delete and rename callbacks.
	 */
	NoteServiceManager groupService;

	/**
	 * Null until show is called; clicks and GroupRefreshRunnable skip their work while it is null.
	 */
	HomeContentHost host;

	protected GroupEditPanel(HomeBottomPanel homeBottomPanel) {
		panel = homeBottomPanel;
	}

	/**
	 * Posts GroupRefreshRunnable, which reloads notes and, 200 ms later, removes this group from
	 * the adapter.
	 */
	void postGroupEvent(ItemSyncBean itemSyncBean) {
		EventCenter.getInstance().post(
				new GroupRefreshRunnable(this, itemSyncBean));
	}

	private void updateIcons() {
		renameIcon.setImageDrawable(ITheme
				.getFilledDrawable(R.drawable.group_rename, FillingColor.six));
		deleteIcon.setImageDrawable(ITheme
				.getFilledDrawable(R.drawable.home_edit_delete, FillingColor.six));
	}

	/**
	 * Posts a runnable that reloads both notes and groups from the host; it is used after a failed
	 * delete and after a rename.
	 */
	final void notifyDataChanged() {
		EventCenter.getInstance().post(new PanelRefreshRunnable(this));
	}

	/**
	 * Records the rename action with the current GroupFragment trigger source; any failure while
	 * building or recording the event is swallowed, so the rename flow carries on.
	 */
	final void reportRename() {
		try {
			JSONObject event = new JSONObject();
			event.put("from", GroupFragment.triggerSource);
			event.put("action", "rename");
			Statistics.recordEventWithData(event, "note_group_setting");
		} catch (Throwable e) {
		}
	}

	/**
	 * Same event as reportRename, with the action "del".
	 */
	final void reportDelete() {
		try {
			JSONObject event = new JSONObject();
			event.put("from", GroupFragment.triggerSource);
			event.put("action", "del");
			Statistics.recordEventWithData(event, "note_group_setting");
		} catch (Throwable e) {
		}
	}

	public void refreshTheme() {
		updateIcons();
	}

	public void bindViews(View parent) {
		// Every later slide animation of the tab uses this height.
		tabHeight = parent.getResources().getDimensionPixelOffset(
				R.dimen.main_tab_layout_height);
		editTab = parent.findViewById(R.id.edit_group_tab);

		renameView = parent.findViewById(R.id.home_edit_group_rename);
		renameIcon = (ImageView) renameView
				.findViewById(R.id.home_edit_group_rename_image);
		renameView.setOnClickListener(this);

		deleteView = parent.findViewById(R.id.home_edit_group_del);
		deleteIcon = (ImageView) deleteView
				.findViewById(R.id.home_edit_group_del_image);
		deleteView.setOnClickListener(this);
		groupService = NoteServiceManager.getInstance();
		updateIcons();
	}

	public void show(HomeContentHost host) {
		this.host = host;
		// show passes true and hide passes false to the same translation helper over the tab
		// height.
		ViewAnimator.animateTranslationY(editTab, tabHeight, true);
	}

	public boolean isShowing() {
		// True only while the tab and its ancestors are visible, so hide does nothing for a tab
		// that is already hidden.
		return editTab.isShown();
	}

	public void hide() {
		if (isShowing()) {
			ViewAnimator.animateTranslationY(editTab, tabHeight, false);
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks within 500 ms of the last accepted one are dropped; Math.abs means a clock set
		// backwards does not block clicks until it catches up.
		if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		if (host != null) {
			GroupListAdapter adapter = host.getNoteAdapter();
			switch (view.getId()) {
			case R.id.home_edit_group_rename: {
				// A negative position means no group is chosen, so nothing happens.
				int renamePosition = adapter.getPosition();
				if (renamePosition >= 0) {
					ItemSyncBean item = adapter.getItem(renamePosition);
					String name = item.getName();
					DialogUtils.showRenameGroupDialog(panel.getContext(), name,
							new RenameCallback(this, item));
				}
				break;
			}

			case R.id.home_edit_group_del: {
				int deletePosition = adapter.getPosition();
				if (deletePosition >= 0) {
					ItemSyncBean item = adapter.getItem(deletePosition);
					String itemId = item.getItemId();
					// The item id is passed both as the lookup key and as the string that
					// DeleteCheckCallback later hands to resetItem.
					groupService.getItemState(itemId, new DeleteCheckCallback(
							this, itemId, item));
				}
				break;
			}
			}
		}
	}
}
