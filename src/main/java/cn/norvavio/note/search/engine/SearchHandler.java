/*
 * Handler on the search thread that wraps each message with start and end notifications; the end
 * is skipped while another search is queued, so rapid keyword changes yield one end.
 */
package cn.norvavio.note.search.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SearchHandler extends Handler {
    final NoteSearcher searcher;

    public SearchHandler(NoteSearcher noteSearcher, Looper looper) {
        super(looper);
        searcher = noteSearcher;
    }

    @Override
    public void handleMessage(Message msg) {
        searcher.notifySearchStart();
        searcher.handleSearchMessage(msg);
        if (!hasMessages(1)) {
            searcher.notifySearchEnd();
        }
    }
}
