/*
 * Runs on the store's background looper and commits each stored file key to storage under the
 * source's group id. Keys come from a JSON list in persistent settings, stored under the id from
 * getUserId. After each successful commit the list is reread under the shared lock, the key is
 * removed, and the list is rewritten, or deleted when empty. A failed commit leaves its key for a
 * later flush.
 */
package cn.norvavio.note.noteservice.filekey;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.sdk.storage.StorageApi;
import cn.norvavio.util.http.ResponseFailException;

import java.util.List;

class KeyFlushHandler extends Handler {
    final PendingKeyStore store;

    public KeyFlushHandler(PendingKeyStore provider, Looper looper) {
        super(looper);
        this.store = provider;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message triggers a flush. Without a group id or a user id, nothing is read or
        // committed.
        String groupId = store.source.getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        String userId = store.source.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String info;
        // Reads under the lock shared with addKey, so the read never interleaves with an add.
        synchronized (store.lock) {
            info = PersistentsMgr.getInstance().getString(store.keyOf(userId), null);
        }
        if (TextUtils.isEmpty(info)) {
            return;
        }
        List<String> keys = GsonUtils.fromJson(info, new PendingKeysTypeToken(this));
        if (keys == null || keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            try {
                // The commit runs outside the lock, so addKey is not blocked while storage
                // responds.
                boolean ok = StorageApi.commit(groupId, key).isSuccess();
                if (ok){
                    synchronized (store.lock) {
                        // Rereads instead of editing the first copy, so keys added since the loop
                        // started survive the write-back. A vanished list ends the whole flush.
                        info = PersistentsMgr.getInstance().getString(store.keyOf(userId), null);
                        if (TextUtils.isEmpty(info)) {
                            return;
                        }
                        keys = GsonUtils.fromJson(info, new RemainingKeysTypeToken(this));
                        if (keys == null || keys.isEmpty()) {
                            return;
                        }
                        keys.remove(key);
                        if (keys.isEmpty()) {
                            PersistentsMgr.getInstance().remove(store.keyOf(userId));
                            return;
                        }
                        info = GsonUtils.toJson(keys);
                        PersistentsMgr.getInstance().putString(store.keyOf(userId), info);

                    }
                }
            } catch (ResponseFailException e) {
                e.printStackTrace();
            }
        }
    }
}
