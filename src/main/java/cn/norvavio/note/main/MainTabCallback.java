package cn.norvavio.note.main;

import cn.norvavio.note.main.pager.HomeBottomPanel;

/**
 * Link between the bottom panel and the activity hosting the tabs.
 */
public interface MainTabCallback {

    /**
     * return the main bottom panel for main activity.
     *
     * @return {@link HomeBottomPanel} instance.
     */
    HomeBottomPanel getBottomPanel();

    /**
     * called when a tab is clicked.
     */
    void onTabChanged(int index);

    /**
     * Refreshes the tab pages.
     */
    void refreshTabs();

    /**
     * Switches to the given tab.
     *
     * @param index Tab index
     */
    void switchToTab(int index);

    /**
     * Returns the number of tabs.
     *
     * @return tab count
     */
    int getTabCount();

    /**
     * Switches back to the first tab.
     */
    void returnToHomeTab();
}
