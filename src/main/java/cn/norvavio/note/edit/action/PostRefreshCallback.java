package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.ResultCallback;

/**
 * 后刷新回调.
 */
class PostRefreshCallback implements ResultCallback<Boolean> {
    final EditActionHandler owner;
    final int pos;

    PostRefreshCallback(EditActionHandler owner, int pos) {
        this.owner = owner;
        this.pos = pos;
    }

    @Override
    public void onResult(Boolean result) {
        // The star update is posted to the editor so it runs later on the editor's queue; the
        // Boolean result is ignored.
        owner.editor.post(new PostRefreshRunnable(this));
    }
}
