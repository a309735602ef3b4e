/*
 * Runnable telling each registered listener that the search ended; posted through
 * NoteSearcher.notifySearchEnd.
 */
package cn.norvavio.note.search.engine;

class SearchEndNotifier implements Runnable {
    final NoteSearcher searcher;

    SearchEndNotifier(NoteSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void run() {
        for (SearchListener listener : searcher.listeners) {
            listener.onSearchEnd();
        }
    }
}
