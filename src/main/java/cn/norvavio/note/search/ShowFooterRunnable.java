/*
 * Shows the adapter's footer when the delayed post from onSearchStart runs.
 */
package cn.norvavio.note.search;

class ShowFooterRunnable implements Runnable {
    final SearchActivity activity;

    ShowFooterRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.setFooterVisible(true);
    }
}
