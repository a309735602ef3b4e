/*
 * Sync row of the overflow popup: dismisses the popup, then reloads and shows the refresh spinner
 * when logged in, or else asks the user to log in.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;

class MorePopupRefreshListener implements View.OnClickListener {

    final GroupFragment owner;

    MorePopupRefreshListener(GroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {

        owner.morePopup.dismiss();

        if (owner.syncManager.isLoggedIn()) {
            owner.pageIndex++;
            owner.reloadGroups();
            owner.refreshLayout.setRefreshing(true);
        } else {
            owner.showLoginPrompt();
        }

        // Recorded whether or not the user is logged in.
        Statistics.recordEvent("note_sync_in_group");

    }

}
