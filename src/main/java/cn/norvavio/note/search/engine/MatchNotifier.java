/*
 * Runnable that delivers one search hit to every listener registered on the searcher; NoteSearcher
 * posts one per matching note through EventCenter.
 */
package cn.norvavio.note.search.engine;

import cn.norvavio.note.search.SearchResultItem;

class MatchNotifier implements Runnable {
    final NoteSearcher searcher;
    final SearchResultItem result;

    MatchNotifier(NoteSearcher searcher, SearchResultItem result) {
        this.searcher = searcher;
        this.result = result;
    }

    @Override
    public void run() {
        for (SearchListener listener : searcher.listeners) {
            listener.onMatchFound(result);
        }
    }
}
