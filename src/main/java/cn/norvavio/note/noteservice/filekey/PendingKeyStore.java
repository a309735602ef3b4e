/*
 * Persists file keys awaiting commit as a JSON list of strings in shared settings, one list per
 * id, and hands flushing to a handler on a dedicated background thread. addKey and the handler
 * synchronize on the same lock object, so their read-edit-write steps on a list never interleave.
 */
package cn.norvavio.note.noteservice.filekey;

import android.os.HandlerThread;
import android.text.TextUtils;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingKeyStore implements PendingKeyQueue {
    KeySource source;

    public PendingKeyStore(KeySource source) {
        this.source = source;
        HandlerThread thread = new HandlerThread("CommitFileKeys");
        // Started before getLooper, because getLooper returns null for a thread that is not alive.
        thread.start();
        handler = new KeyFlushHandler(this, thread.getLooper());
    }

    /**
     * Example: id "u1" gives "u1_" followed by the NEED_COMMIT_FILE_KEY name.
     */
    final String keyOf(String groupId) {
        return groupId + "_" + PersistentPublicKeys.NEED_COMMIT_FILE_KEY.getKey();
    }

    Object lock = new Object();
    private KeyFlushHandler handler;

    @Override
    public void flush() {
        // Only posts a message; the commits run later on the background thread.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void addKey(String groupId, String fileKey) {
        synchronized (lock) {
            List<String> list;
            String info = PersistentsMgr.getInstance().getString(keyOf(groupId), null);
            if (TextUtils.isEmpty(info)) {
                list = new ArrayList<>();
            } else {
                // Unparsable or null JSON falls back to a new empty list, so the key is still
                // recorded.
                list = GsonUtils.fromJson(info, new AddKeysTypeToken(this));
                if (list == null) {
                    list = new ArrayList<>();
                }
            }
            // A key already in the list is skipped, and settings are written only when a key is
            // added.
            if (!list.contains(fileKey)) {
                list.add(fileKey);
                String keys = GsonUtils.toJson(list);
                PersistentsMgr.getInstance().putString(keyOf(groupId), keys);
            }
        }

    }
}
