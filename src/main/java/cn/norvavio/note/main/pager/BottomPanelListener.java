/*
 * Binds each bottom tab by passing its position and image view to HomeTabHelper.applyTabIcons; the
 * stored panel is not read here.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.main.HomeTabHelper;

class BottomPanelListener implements TabItemBinder {
    final HomeBottomPanel panel;

    BottomPanelListener(HomeBottomPanel homeBottomPanel) {
        this.panel = homeBottomPanel;
    }

    @Override
    public void bindTabView(int position, TabItemView tabItemView) {
        HomeTabHelper.applyTabIcons(position, tabItemView.getImage());
    }
}
