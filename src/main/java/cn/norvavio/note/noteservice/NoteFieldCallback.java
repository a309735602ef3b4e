/*
 * Reduces a note property lookup to its group id for NoteServerImpl.loadNote. Success returns
 * bean.getGroupId(), and failure returns null.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class NoteFieldCallback extends NoOpListener<NotePropertyBean> {
    final NoteServerImpl owner;
    final ResultCallback callback;

    NoteFieldCallback(NoteServerImpl owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String message) {
        if (this.callback != null) {
            // A null result can therefore mean either a failed lookup or a note with no group id.
            this.callback.onResult(null);
        }
    }

    @Override
    public void onSuccess(NotePropertyBean bean) {
        if (this.callback != null) {
            this.callback.onResult(bean.getGroupId());
        }
    }
}
