/*
 * Bottom area of the home screen holding the tab bar, the note editing toolbar and the group
 * editing toolbar, switching between them with slide animations. initTabs must be called first,
 * after the layout is inflated, because it finds the tab layout and creates and binds both
 * toolbars; every other method dereferences those fields. Showing either toolbar moves the tab bar
 * by minus the tab height with the flag false, and hidePanels calls the same animation with true.
 */
package cn.norvavio.note.main.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.main.MainTabCallback;
import cn.norvavio.note.R;

public class HomeBottomPanel extends FrameLayout {

	private int tabHeight;

	private HomeTabLayout tabLayout;

	private NoteEditPanel editToolbar;

	private GroupEditPanel groupPanel;

	public HomeBottomPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refreshTheme() {
		editToolbar.refreshTheme();
		groupPanel.refreshTheme();
	}

	public void initTabs(MainTabCallback tabListener) {
		tabHeight = getResources().getDimensionPixelOffset(
				R.dimen.main_tab_layout_height);
		tabLayout = (HomeTabLayout) findViewById(R.id.page_tab);
		// Tab 0 is selected at start, and BottomPanelListener fills each tab item view.
		tabLayout.setupTabs(tabListener, new BottomPanelListener(this), 0);
		editToolbar = new NoteEditPanel(this);
		editToolbar.bindViews(this);
		groupPanel = new GroupEditPanel(this);
		groupPanel.bindViews(this);
	}

	public void showGroupPanel(HomeContentHost host) {
		// Each show method hides the other toolbar first, so these calls raise at most one
		// toolbar.
		editToolbar.hide();
		groupPanel.show(host);
		ViewAnimator.animateTranslationY(tabLayout, -tabHeight, false);
	}

	public void showNotePanel(HomePagerView controller) {
		groupPanel.hide();
		// setListController itself slides the note toolbar in.
		editToolbar.setListController(controller);
		ViewAnimator.animateTranslationY(tabLayout, -tabHeight, false);
	}

	public void setSelectionState(int count) {
		editToolbar.setSelectionState(count);
	}

	public void hidePanels() {
		editToolbar.hide();
		groupPanel.hide();
		ViewAnimator.animateTranslationY(tabLayout, -tabHeight, true);
	}

	public void setSelectTab(int position) {
		tabLayout.setSelectTab(position);
	}

	public View getTabView(int position) {
		return tabLayout.getTabAt(position).getCustomView();
	}
}
