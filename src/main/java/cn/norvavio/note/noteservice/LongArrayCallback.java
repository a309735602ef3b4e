/*
 * Turns a note property lookup into a two-element long array for NoteServerImpl.fetchIds. Index 0
 * holds the remind time and index 1 the remind cycle.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class LongArrayCallback extends NoOpListener<NotePropertyBean> {
    final NoteServerImpl owner;
    final ResultCallback callback;

    LongArrayCallback(NoteServerImpl owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String message) {
        if (this.callback != null) {
            // Errors still get an answer, {0, 0}, rather than null, so the caller can index the
            // array without a null check.
            this.callback.onResult(new long[]{0, 0});
        }
    }

    @Override
    public void onSuccess(NotePropertyBean bean) {
        if (this.callback != null) {
            // The getters' values are widened to long here, so {1700, 7} would arrive as remind
            // time 1700 and cycle 7.
            this.callback.onResult(new long[]{bean.getRemindTime(), bean.getRemindCycle()});
        }
    }
}
