/*
 * LRU cache of note text lines keyed by note id, whose size budget is counted in bytes rather than
 * in entries.
 */
package cn.norvavio.note.search.engine;

import android.util.LruCache;

import java.util.List;

class NoteCache extends LruCache<String, List<String>> {

    final NoteSearcher searcher;

    NoteCache(NoteSearcher searcher, int maxSizeInt) {
        super(maxSizeInt);
        this.searcher = searcher;
    }

    /**
     * Sums each line's byte length in the default charset, so ["ab", "中"] under UTF-8 weighs 2 + 3
     * = 5; a null or empty list weighs 0.
     */
    protected int sizeOfContent(String key, List<String> value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (String line : value) {
            count += line.getBytes().length;
        }
        return count;
    }

    @Override
    protected int sizeOf(String key, List<String> content) {
        return sizeOfContent(key, content);
    }
}
