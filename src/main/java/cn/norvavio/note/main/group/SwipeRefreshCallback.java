/*
 * Pull-to-refresh handler: increments pageIndex and calls refreshGroups(true), which itself picks
 * the logged-in or logged-out path.
 */
package cn.norvavio.note.main.group;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshCallback implements SwipeRefreshLayout.OnRefreshListener {

    final GroupFragment owner;

    SwipeRefreshCallback(GroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.pageIndex++;
        owner.refreshGroups(true);
    }

}
