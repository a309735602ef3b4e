/*
 * Runnable telling each registered listener that a search began; SearchHandler triggers it before
 * every search message.
 */
package cn.norvavio.note.search.engine;

class SearchStartNotifier implements Runnable {
    final NoteSearcher searcher;

    SearchStartNotifier(NoteSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public void run() {
        for (SearchListener listener : searcher.listeners) {
            listener.onSearchStart();
        }
    }
}
