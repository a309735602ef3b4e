/*
 * Fixed-mode tab bar whose tabs are built from a MainTabCallback, each tab with a TabItemView
 * filled in by a TabItemBinder.
 */
package cn.norvavio.note.main.pager;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import cn.norvavio.note.main.MainTabCallback;

public class HomeTabLayout extends TabLayout {

	public HomeTabLayout(Context context) {
		this(context, null);
	}

	public HomeTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		configureTabs();
	}

	private void configureTabs() {
		// 1 is TabLayout.MODE_FIXED and 0 is GRAVITY_FILL, so the tabs share the width evenly.
		setTabMode(1);
		setTabGravity(0);
	}

	public void setupTabs(MainTabCallback tabListener,
			TabItemBinder tabItemBinder, int selectedPosition) {
		// The listener is set before tabs are added, so selecting the start tab below already
		// reaches the callback.
		setOnTabSelectedListener(new TabSelectListener(this, tabListener));
		removeAllTabs();
		int itemCount = tabListener.getTabCount();
		for (int i = 0; i < itemCount; i++) {
			TabLayout.Tab tabView = newTab();
			// Tabs are added without being selected, so only selectedPosition gets selected.
			addTab(tabView, false);
			TabItemView tabItemView = new TabItemView(getContext());
			tabView.setCustomView(tabItemView);
			tabItemBinder.bindTabView(i, tabItemView);
			if (i == selectedPosition) {
				tabView.select();
			}
		}
		// This is called even when selectedPosition is outside the tab count.
		tabListener.switchToTab(selectedPosition);
	}

	public void setSelectTab(int index) {
		// The index must be within the tab count, because getTabAt returns null otherwise.
		getTabAt(index).select();
	}
}
