/*
 * Forwards tab selection from HomeTabLayout to the MainTabCallback by position. Unselect and
 * reselect are ignored, so tapping the current tab again does nothing here.
 */
package cn.norvavio.note.main.pager;

import android.support.design.widget.TabLayout;

import cn.norvavio.note.main.MainTabCallback;

class TabSelectListener implements TabLayout.OnTabSelectedListener {
	final HomeTabLayout tabLayout;

	final MainTabCallback pager;

	TabSelectListener(HomeTabLayout tabView, MainTabCallback pager) {
		this.tabLayout = tabView;
		this.pager = pager;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		pager.onTabChanged(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
