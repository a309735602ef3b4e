/*
 * Ignores the restore result, suspends the note's auto-save, then runs the optional onDone task; a
 * null onDone just skips that step.
 */
package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.ResultCallback;

/**
 * 还原结果回调.
 */
class RestoreResultCallback implements ResultCallback<Boolean> {
    final EditActionHandler owner;
    final Runnable onDone;

    RestoreResultCallback(EditActionHandler owner, Runnable onDone) {
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public void onResult(Boolean result) {
        owner.editor.getNote().suspendAutoSave();

        if (onDone != null) {
            onDone.run();
        }
    }
}
