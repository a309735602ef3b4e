/*
 * Search row of the overflow popup: dismisses it, opens search with request code 104 and records
 * the event; onActivityResult takes no action for 104.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.search.SearchActivity;

class MorePopupSearchListener implements View.OnClickListener {

    final GroupFragment owner;

    MorePopupSearchListener(GroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.morePopup.dismiss();
        SearchActivity.start(owner, 104);
        Statistics.recordEvent("note_search_in_group");
    }

}
