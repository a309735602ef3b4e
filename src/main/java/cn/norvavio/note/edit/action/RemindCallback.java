/*
 * Receives the stored remind fetched by runAfterRemindSync and posts RemindUpdateRunnable to the
 * editor, which applies it and then runs callback.
 */
package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.ResultCallback;

class RemindCallback implements ResultCallback {
    final EditActionHandler host;
    final Runnable callback;

    RemindCallback(EditActionHandler host, Runnable callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        try {
            this.host.editor.post(new RemindUpdateRunnable(this, result));
        } catch (Exception e) {
            AppLog.warning("Note", "updateRemind " + e.getMessage());
        }
    }
}
