/*
 * Note search running on its own HandlerThread: the UI thread sets a keyword, and the search
 * thread walks a snapshot of the loaded notes, reads each note's text lines from an LRU cache or
 * from disk, and posts a MatchNotifier for each note with a matching line. The notes list is
 * shared with AddNotesTask and guarded by locking on this object. The keyword and destroyed flag
 * are volatile so the search thread sees UI-thread writes. Each SearchController method throws
 * unless called on the main thread.
 */
package cn.norvavio.note.search.engine;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.core.util.NoteFiles;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.search.SearchResultItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 笔记搜索器
 * 
 * <P>职责：
 * <ul>
 *  <li>缓存笔记词句</li>
 *  <li>通知监听器</li>
 * </ul>
 */
public class NoteSearcher implements SearchController {

    private static final String TAG = NoteSearcher.class.getSimpleName();
    /**
     * Must equal the literal 1 that SearchHandler passes to hasMessages.
     */
    private static final int MSG_START_SEARCH = 1;

    /**
     * note list. UI threads add or clear this list, search thread read this list
     */
    ArrayList<NoteBean> notes = new ArrayList<>();

    /**
     * current user id, used to locate the note directories
     */
    private String noteDirName;
    private NoteServiceManager settings;

    /**
     * 缓存笔记内容
     */
    private LruCache<String, List<String>> cache;

    /**
     * search keyword. UI thread writes, search thread reads
     */
    private volatile String keyword;
    /**
     * Changed only on the main thread by addListener, removeListener and destroy; iterated by the
     * notifier runnables.
     */
    List<SearchListener> listeners = new ArrayList<>();

    private SearchHandler handler;
    private HandlerThread searchThread;
    /**
     * Set only by destroy; checked by the search loop and by AddNotesTask.
     */
    volatile boolean destroyed;

    public NoteSearcher() {
        settings = NoteServiceManager.getInstance();
        // Read once, so a later login or logout does not change the directory used for reading
        // note files.
        noteDirName = settings.isLoggedIn() ? settings.getCurrentUser().getUserId() : null;
        // 拉取数据库中所有的笔记列表
        loadNotes(null);
        // 初始化笔记内容的缓存对象
        initCache();
        // 初始化后台线程，用来处理搜索
        initSearchThread();
    }

    /**
     * cn.norvavio.note.search.engine.NoteSearcher#handleSearchMessage(Message) 调用
     *
     * 按照关键词查询对应该的笔记
     * @param content 笔记内容
     * @param keyword 关键词
     * @return 笔记内容中包含关键词的行
     */
    private String findMatchingLine(List<String> content, String keyword) {
        // Returns the first line that contains the keyword, ignoring case. For example, keyword
        // "milk" in ["Shopping", "Buy Milk"] gives "Buy Milk"; an empty keyword matches the first
        // non-null line.
        if (content == null || keyword == null || content.isEmpty()) {
            return null;
        }
        for (String s : content) {
            if (s != null && s.toLowerCase().indexOf(keyword.toLowerCase()) >= 0) {
                return s;
            }
        }
        return null;
    }

    void handleSearchMessage(Message m) {
        switch (m.what) {
        case MSG_START_SEARCH:
            if (destroyed) {
                AppLog.warning(TAG, "is destroy 111111");
                return;
            }
            // Snapshot of the keyword this run searches for; comparing it with the volatile field
            // later detects a newer setKeyword call.
            String keyWord = NoteSearcher.this.keyword;
            AppLog.warning(TAG, "new keyWord：" +  keyWord);
            // 从笔记源中拿到已拉取到的笔记（可能只是一部分，因为拉取数据可能是后台线程）
            ArrayList<NoteBean> list;
            synchronized (NoteSearcher.this) {
                // Shallow copy taken under the same lock that AddNotesTask, reset and destroy use,
                // so the loop can iterate without holding the lock while the UI side adds or
                // clears notes.
                list = (ArrayList<NoteBean>) notes.clone();
            }
            AppLog.warning(TAG, "note list size：" + list.size());

            for (NoteBean note : list) {
                if (destroyed) {
                    AppLog.warning(TAG, "is destroy 222222");
                    return;
                }
                // Breaking instead of returning lets SearchHandler run its end check; the message
                // queued by setKeyword then starts a search for the new keyword.
                if (!TextUtils.equals(keyWord, this.keyword)) {
                    AppLog.warning(TAG, "change keyWord 111111");
                    // 已经查询了，但是关键词变了
                    break; // keyword changed
                }

                // 通过缓存拿到笔记内容行
                String name = note.getCoreBean().getId();
                List<String> content = cache.get(name);
                if (content == null) {// 缓存中没有拿到，需要通过 IO 操作得到
                    if (destroyed) {
                        AppLog.warning(TAG, "is destroy 333333");
                        return;
                    }
                    File dir = NoteFileUtil.getAttachmentDir(AppContext.getContext(),
                            NoteFileUtil.localIfBlank(noteDirName), name);
                    String path = dir.getAbsolutePath();
                    AppLog.warning(TAG, "parse note dir path：" + path);
                    // IO读取笔记内容
                    content = NoteFiles.listNoteTexts(path);
                    // A null read is not cached, so the next search tries the disk again for that
                    // note.
                    if (content != null) {
                        AppLog.warning(TAG, "parse note content：" + content);
                        // 存到缓存中
                        cache.put(name, content);
                    }
                }
                if (content != null) {
                    // 在笔记内容中匹配里面有 关键字
                    String match = findMatchingLine(content, keyWord);
                    // An empty or missing match means the note has no hit, and nothing is posted
                    // for it.
                    if (TextUtils.isEmpty(match)) {
                        continue;
                    }
                    // 确保关键词没有发生改变，就是要保证在交给ui线程通知之前，事件没有被修改
                    if (!TextUtils.equals(keyWord, this.keyword)) {
                        // 已经查询了，但是关键词变了
                        AppLog.warning(TAG, "change keyWord 222222");
                        break; // keyword changed
                    }

                    // stop when destroyed
                    if (destroyed) {
                        AppLog.warning(TAG, "is destroy 444444");
                        return;
                    }
                    AppLog.warning(TAG, "match content：" + match);
                    notifyMatchFound(new SearchResultItem(note, match, keyWord));
                }
            }
            break;
        }
    }

    private void notifyMatchFound(SearchResultItem result) {
        EventCenter.getInstance().post(new MatchNotifier(NoteSearcher.this, result));
    }

    private void initCache() {
        // Budget is a fifth of the currently free heap, clamped to int range and raised to at
        // least 1 MiB. For example, 40,000,000 free bytes give 8,000,000, while 3,000,000 give
        // 600,000, which becomes 1,048,576.
        long maxMemory = Runtime.getRuntime().freeMemory();
        long cacheSize = maxMemory / 5;
        long maxSize = Math.min(Integer.MAX_VALUE, cacheSize);
        int maxSizeInt = (int) Math.max(1024 * 1024, maxSize);
        AppLog.warning(TAG, "maxSize：" + maxSize + " ,maxSizeInt：" + maxSizeInt);
        cache = new NoteCache(NoteSearcher.this, maxSizeInt);
    }

    /**
     * 从数据库中拉取笔记列表
     */
    private void loadNotes(ResultCallback<Boolean> callback) {
        // Asynchronous: notes reach the list later through NoteLoadTask and AddNotesTask, so a
        // search started before then sees fewer notes.
        settings.listAllItems(new NoteLoadTask(NoteSearcher.this, callback));
    }

    /**
     * 初始化线程，用来处理搜索
     */
    private void initSearchThread() {
        searchThread = new HandlerThread("NoteSearch");
        searchThread.start();
        handler = new SearchHandler(NoteSearcher.this, searchThread.getLooper());
    }

    final void notifySearchStart() {
        EventCenter.getInstance().post(new SearchStartNotifier(NoteSearcher.this));
    }

    final void notifySearchEnd() {
        EventCenter.getInstance().post(new SearchEndNotifier(NoteSearcher.this));
    }

    @Override
    public void destroy() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("only run on ui thread");
        }
        // Set before anything is cleared, so a running search stops at its next check instead of
        // working on cleared state.
        destroyed = true;
        synchronized (NoteSearcher.this) {
            notes.clear();
        }
        cache.evictAll();
        listeners.clear();

        // Dropping the queued search before quitting the looper keeps it from starting; a search
        // already running ends at its next destroyed check.
        handler.removeMessages(MSG_START_SEARCH);
        searchThread.quit();
    }

    @Override
    public void reset(ResultCallback<Boolean> callback) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("only run on ui thread");
        }
        // Clearing both the cache and the list forces a full reload. The callback gets true once
        // AddNotesTask has added the new notes, and no search is restarted here.
        cache.evictAll();
        // Cleared under the lock that the search thread uses when cloning.
        synchronized (NoteSearcher.this) {
            notes.clear();
        }

        loadNotes(callback);
    }

    @Override
    public void addListener(SearchListener listener) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("only run on ui thread");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("only run on ui thread");
        }

        // Written before the message is queued, so the search thread reads the new keyword when it
        // runs.
        this.keyword = keyword;
        // MSG_START_SEARCH 开始搜索，处理搜索请求，判断是否有匹配的结果
        handler.removeMessages(MSG_START_SEARCH);
        // Together with the removal above, this keeps at most one search queued. Typing "a", "ab",
        // "abc" during a running search leaves one message, which searches "abc".
        handler.sendEmptyMessage(MSG_START_SEARCH);
    }

    @Override
    public void removeListener(SearchListener listener) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("only run on ui thread");
        }

        this.listeners.remove(listener);
    }
}
