/*
 * Client-facing search operations; NoteSearcher, the implementation shown, throws unless each is
 * called on the main thread.
 */
package cn.norvavio.note.search.engine;

import cn.norvavio.note.base.ResultCallback;

public interface SearchController {

    void addListener(SearchListener listener);

    void setKeyword(String keyword);

    void removeListener(SearchListener listener);

    void reset(ResultCallback<Boolean> callback);

    void destroy();
}
