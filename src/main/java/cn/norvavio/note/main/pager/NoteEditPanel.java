/*
 * Drives the bottom toolbar shown while notes are selected on the home pager, with reminder,
 * group, delete and top actions. bindViews must run first to find every view. setListController
 * then supplies the HomePagerView whose adapter holds the selection, and slides the toolbar in.
 * setSelectionState enables the buttons according to the selected count. Each click records
 * statistics and starts a dialog or a service call, and the results come back through callback and
 * runnable classes that read the package-visible panel and listController fields.
 */
package cn.norvavio.note.main.pager;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.recyclerview.MultiSelectableAdapter;
import cn.norvavio.note.base.remind.RemindDialog;
import cn.norvavio.note.base.stats.CountBucket;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.main.HomeTabHelper;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoteEditPanel implements View.OnClickListener {

	private int tabHeight;

	private View editTab;

	private View remindView;

	private ImageView remindIcon;

	private View groupView;

	private ImageView groupIcon;

	private View deleteView;

	private ImageView deleteIcon;

	private View topView;

	private ImageView topIcon;

	/**
	 * Gives the dialogs created here their context and resources.
	 */
	HomeBottomPanel panel;

	/**
	 * Null until setListController is called. showRemindDialog and showGroupPicker read it without
	 * a check and are reached only from onClick after its null check.
	 */
	HomePagerView listController;

	private long lastClickTime;

	protected NoteEditPanel(HomeBottomPanel homeBottomPanel) {
		panel = homeBottomPanel;
	}

	/**
	 * Posts a RefreshRunnable carrying the selected ids through EventCenter.
	 */
	void postSelectedNotes(List<String> selected) {
		EventCenter.getInstance().post(new RefreshRunnable(this, selected));
	}

	/**
	 * Posts a ScrollRefreshRunnable with the selected ids and their count.
	 */
	final void postSelectionState(List<String> selected,
			int selectedCount) {
		EventCenter.getInstance().post(
				new ScrollRefreshRunnable(this, selected, selectedCount));
	}

	private void updateIcons() {
		remindIcon.setImageDrawable(ITheme.getFilledDrawable(
				R.drawable.home_edit_remind, FillingColor.six));
		groupIcon.setImageDrawable(ITheme.getFilledDrawable(
				R.drawable.home_edit_group, FillingColor.six));
		deleteIcon.setImageDrawable(ITheme.getFilledDrawable(
				R.drawable.home_edit_delete, FillingColor.six));
		updateTopIcon();
	}

	private void updateTopIcon() {
		// When areAllTopped is true the top icon is shown; when it is false the cancel icon is
		// shown.
		int iconRes = areAllTopped() ? R.drawable.home_edit_top
				: R.drawable.home_edit_top_cancel;
		// Source type 1 forces the plain top icon and disables it, overriding any earlier
		// setEnabled(true).
		if (listController != null
				&& 1 == listController
						.getSourceType()) {
			topIcon.setEnabled(false);
			iconRes = R.drawable.home_edit_top;
		}
		topIcon.setImageDrawable(ITheme.getFilledDrawable(iconRes,
				FillingColor.six));
	}

	/**
	 * Returns true when nothing is selected or when any selected note has star 0. It returns false
	 * when every valid selected note has a non-zero star, or when the controller or adapter is
	 * null. Example: stars 1, 0, 1 give true; stars 1, 1 give false. Positions outside the adapter
	 * and items that are not notes are skipped.
	 */
	private boolean areAllTopped() {
		boolean result = false;
		if (listController != null) {
			MultiSelectableAdapter adapter = listController.getAdapter();
			if (adapter != null) {
				if (adapter.getSelectedCount() == 0) {
					result = true;
				} else {
					List<Integer> selected = adapter.getSelectedPositions();
					for (int i = 0; i < selected.size(); i++) {
						int position = selected.get(i).intValue();
						if (position >= 0 && position < adapter.getItemCount()) {
							Object object = adapter.getItem(position);
							if (object instanceof NoteBean
									&& ((NoteBean) object).getPropertyBean()
											.getStar() == 0) {
								result = true;
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}

	private void showGroupPicker() {
		List<String> selected = getSelectedIds();
		// Returns early when there is no controller, no selection or no valid note id.
		if (selected == null || selected.size() == 0) {
			return;
		}
		// Passes a context, the selected ids, two flags for source types 1 and 2, and a
		// GroupPickCallback that later posts the result.
		NoteServiceFacade.backupFiles( editTab.getContext(), selected,
				listController.getSourceType() == 1,
				listController.getSourceType() == 2,
				new GroupPickCallback(this, selected));
	}

	private void showDeleteDialog() {
		final List<String> selected = getSelectedIds();
		if (selected != null && selected.size() != 0) {
			// The dialog is built only when at least one note id was collected; the
			// DeleteClickListener keeps both the dialog and the ids.
			OkCancelDialog dialog = new PagerDialog(this, panel.getContext());
			dialog.applyDescriptionColors();
			dialog.setOkText(panel.getResources().getString(
							R.string.note_eidt_delete));
			dialog.setOkListener(new DeleteClickListener(this, dialog,
							selected));
			dialog.show();
		}

	}

	private void setNotesTop() {
		List<String> selected = getSelectedIds();
		if (selected != null && selected.size() != 0) {
			// Example: selected stars 1 and 0 make areAllTopped true, so topValue 1 is sent for
			// every selected id; if all stars are 1, topValue is 0.
			int topValue = areAllTopped() ? 1 : 0;
			NoteServiceManager.getInstance().moveItems(selected, topValue,
					new MoveCallback(this, selected, topValue));
		}
	}

	/**
	 * Returns null when there is no controller or nothing is selected. Otherwise it returns a new
	 * list of note ids in selected-position order, which is empty when no selected position holds
	 * a NoteBean within range.
	 */
	private List<String> getSelectedIds() {
		if (listController != null) {
			MultiSelectableAdapter adapter = listController.getAdapter();
			if (adapter.getSelectedCount() != 0) {
				List<String> selected = new ArrayList<String>();
				List<Integer> selectedPosition = adapter.getSelectedPositions();
				for (int i = 0; i < selectedPosition.size(); i++) {
					int position = selectedPosition.get(i).intValue();
					if (position >= 0 && position < adapter.getItemCount()) {
						Object object = adapter.getItem(position);
						if (object instanceof NoteBean) {
							selected.add(((NoteBean) object).getCoreBean()
									.getId());
						}
					}
				}
				return selected;
			}
		}
		return null;
	}

	private void showRemindDialog() {
		MultiSelectableAdapter adapter = listController.getAdapter();
		// Only a single selected note can get a reminder; with more than one, setSelectionState
		// also disables the button.
		if (adapter.getSelectedCount() == 1) {
			int position = ((Integer) adapter.getSelectedPositions().get(0))
					.intValue();
			if (position >= 0 && position < adapter.getItemCount()) {
				Object object = adapter.getItem(position);
				if (object instanceof NoteBean) {
					final NoteBean noteItem = (NoteBean) object;
					final RemindDialog remindDialog;
					// A remind time of 0 means the note has no reminder yet, so a new dialog
					// starts from a rounded future time; otherwise the dialog shows the note's own
					// time and cycle.
					if (noteItem.getPropertyBean().getRemindTime() == 0L) {
						// round up to a half-hour mark at least 15 minutes ahead
						long time = System.currentTimeMillis();
						// Slots are half-hour boundaries of epoch time. At 10:14, adding 15
						// minutes gives 10:29, which floors to the 10:00 slot, and plus one gives
						// 10:30. At 10:20, adding 15 minutes gives 10:35, which floors to 10:30,
						// giving 11:00. The result is always more than 15 and at most 45 minutes
						// ahead.
						time = (time + 900000L) / 1800000L + 1L;
						time *= 1800000L;
						remindDialog = new RemindDialog(panel.getContext(),
								0, time,
								1);
					} else {
						remindDialog = new RemindDialog(panel.getContext(),
								1,
								noteItem.getPropertyBean().getRemindTime(), noteItem.getPropertyBean()
										.getRemindCycle());
					}
					// The listener is given the adapter position, not the note id.
					remindDialog.setOkListener(new RemindClickListener(this, remindDialog, position));
					remindDialog.show();
				}
			}
		}
	}

	/**
	 * Posts a RefreshAllRunnable through EventCenter.
	 */
	final void postRefresh() {
		EventCenter.getInstance().post(new RefreshAllRunnable(this));
	}

	/**
	 * Records the selected count as a CountBucket label together with the tab name; failures are
	 * swallowed, so the click still proceeds.
	 */
	private void reportToolbarCount() {
		try {
			JSONObject event = new JSONObject();
			event.put("count", CountBucket.toLabel(listController.getAdapter()
					.getSelectedCount()));
			event.put("tab",
					HomeTabHelper.tabName(listController.getSourceType()));
			Statistics.recordEventWithData(event, "note_home_toolbar_count");
		} catch (Throwable e) {
		}
	}

	public void refreshTheme() {
		updateIcons();
	}

	/**
	 * A count of zero disables every button; otherwise delete, group and top are enabled, and
	 * remind is enabled only for exactly one note.
	 */
	public void setSelectionState(int count) {
		boolean enable;
		if (count == 0) {
			remindView.setEnabled(false);
			remindIcon.setEnabled(false);
			deleteView.setEnabled(false);
			deleteIcon.setEnabled(false);
			groupView.setEnabled(false);
			groupIcon.setEnabled(false);
			topView.setEnabled(false);
			topIcon.setEnabled(false);
		} else {
			deleteView.setEnabled(true);
			deleteIcon.setEnabled(true);
			groupView.setEnabled(true);
			groupIcon.setEnabled(true);
			topView.setEnabled(true);
			topIcon.setEnabled(true);
			// This must follow the enable calls, because for source type 1 it disables the top
			// icon again.
			updateTopIcon();
			enable = count == 1;
			remindView.setEnabled(enable);
			remindIcon.setEnabled(enable);
		}
	}

	/**
	 * Must run before setSelectionState, refreshTheme, setListController, isShowing or hide, which
	 * all use the views found here.
	 */
	public void bindViews(View parent) {
		tabHeight = parent.getResources().getDimensionPixelOffset(
				R.dimen.main_tab_layout_height);
		editTab = parent.findViewById(R.id.edit_tab);

		remindView = parent.findViewById(R.id.home_edit_remind);
		remindIcon = (ImageView) remindView
				.findViewById(R.id.home_edit_remind_image);
		remindView.setOnClickListener(this);

		groupView = parent.findViewById(R.id.home_edit_group);
		groupIcon = (ImageView) groupView
				.findViewById(R.id.home_edit_group_image);
		groupView.setOnClickListener(this);

		deleteView = parent.findViewById(R.id.home_edit_delete);
		deleteIcon = (ImageView) deleteView
				.findViewById(R.id.home_edit_delete_image);
		deleteView.setOnClickListener(this);

		topView = parent.findViewById(R.id.home_edit_top);
		topIcon = (ImageView) topView.findViewById(R.id.home_edit_top_image);
		topView.setOnClickListener(this);
		// No controller is set yet, so areAllTopped returns false and the top icon starts as the
		// cancel variant.
		updateIcons();
	}

	public void setListController(HomePagerView controller) {
		listController = controller;
		// Slides the toolbar in with the same helper that hide calls with false.
		ViewAnimator.animateTranslationY(editTab, tabHeight, true);
		// The top button is offered only while the controller reports editing.
		topView.setVisibility(listController.isEditing() ? View.VISIBLE
				: View.GONE);
	}

	public boolean isShowing() {
		return editTab.isShown();
	}

	/**
	 * Does nothing when the toolbar is already not shown.
	 */
	public void hide() {
		if (isShowing()) {
			ViewAnimator.animateTranslationY(editTab, tabHeight, false);
		}
	}

	@Override
	public void onClick(View view) {
		// Same 500 ms guard as in GroupEditPanel: repeat clicks are dropped, and Math.abs means a
		// clock set backwards does not block clicks until it catches up.
		if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		if (listController != null) {
			// Recorded for every click that gets this far, including view ids the switch below
			// does not handle.
			reportToolbarCount();
			switch (view.getId()) {
			case R.id.home_edit_top:
				// Recorded before setNotesTop, so it reflects the state before the change, and
				// both read the same areAllTopped result.
				Statistics.recordValue(areAllTopped() ? "note_home_toolbar_top"
						: "note_home_toolbar_untop", HomeTabHelper
						.tabName(listController.getSourceType()));
				setNotesTop();
				break;

			case R.id.home_edit_remind:
				// The statistic is recorded even when the dialog does not open.
				showRemindDialog();
				Statistics.recordValue("note_home_toolbar_remind", HomeTabHelper
								.tabName(listController.getSourceType()));
				break;

			case R.id.home_edit_group:
				showGroupPicker();
				Statistics.recordValue("note_home_toolbar_group", HomeTabHelper
								.tabName(listController.getSourceType()));
				break;

			case R.id.home_edit_delete:
				showDeleteDialog();
				Statistics.recordValue("note_home_toolbar_del", HomeTabHelper
								.tabName(listController.getSourceType()));
				break;
			}
		}
	}
}
