/*
 * Search callbacks, delivered by NoteSearcher through notifier runnables posted to EventCenter.
 */
package cn.norvavio.note.search.engine;

import cn.norvavio.note.search.SearchResultItem;

public interface SearchListener {

    void onSearchStart();

    void onMatchFound(SearchResultItem item);

    void onSearchEnd();
}
