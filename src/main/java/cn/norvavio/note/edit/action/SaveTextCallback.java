package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.ResultCallback;

/**
 * Receives the note's group id from the service and applies it to the editor without syncing it
 * back.
 */
class SaveTextCallback implements ResultCallback<String> {
    final EditActionHandler owner;

    SaveTextCallback(EditActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String text) {
        // Any exception from applying the group is dropped, so the editor stays as it was, with no
        // error shown.
        try {
            owner.editor.setGroupId(text, false);
        } catch (Exception e) {
        }
    }
}
