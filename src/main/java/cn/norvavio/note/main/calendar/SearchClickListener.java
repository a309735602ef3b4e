package cn.norvavio.note.main.calendar;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.search.SearchActivity;

/**
 * Dismisses the more popup, opens search from the fragment with request code 104, and records the
 * search event.
 */
class SearchClickListener implements View.OnClickListener {


    final CalendarFragment fragment;


    SearchClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.morePopup.dismiss();
        SearchActivity.start(fragment, 104);
        Statistics.recordEvent("note_search_in_remind");
    }
}
