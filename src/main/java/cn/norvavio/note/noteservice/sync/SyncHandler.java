/*
 * Runs the sync state machine on the syncer's looper thread. A request starts a run unless one is
 * active, the run calls doSync, and the over message clears the flag and reports the end.
 */
package cn.norvavio.note.noteservice.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.norvavio.note.base.AppLog;

class SyncHandler extends Handler {
    public static final int WHAT_REQUEST_SYNC = 1;

    public static final int WHAT_SYNC = 2;

    public static final int WHAT_SYNC_OVER = 3;

    final NoteSyncer syncer;

    public SyncHandler(NoteSyncer syncer, Looper looper) {
        super(looper);
        this.syncer = syncer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_REQUEST_SYNC:
                Log.d("Note", "msg_request_sync");
                // Requests that arrive mid-run are dropped. Example: two quick requestSync calls
                // queue two REQUEST messages; the first sets the flag and queues WHAT_SYNC behind
                // the second, which then returns here.
                if (this.syncer.syncing) {
                    return;
                }

                this.syncer.syncing = true;
                this.syncer.callback.onSyncStart();

                obtainMessage(WHAT_SYNC).sendToTarget();
                break;
            case WHAT_SYNC:
                try {
                    this.syncer.doSync();
                } catch (Throwable t) {
                    t.printStackTrace();
                    AppLog.warning("Note", "sync_error");
                    // This covers the throw paths, since doSync posts the over message only when
                    // it returns normally.
                    syncer.handler.obtainMessage(WHAT_SYNC_OVER).sendToTarget();
                }
                break;
            case WHAT_SYNC_OVER:
                Log.d("Note", "msg_sync_over");
                syncer.syncing = false;
                syncer.callback.onSyncEnd();
                break;
        }
    }
}
