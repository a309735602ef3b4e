package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.ResultCallback;

/**
 * 文字结果回调，将文字插入编辑器.
 */
class SaveTextCallback implements ResultCallback<String> {
    final EditActionHandler owner;

    SaveTextCallback(EditActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String text) {
        // Any exception from the insert is dropped, so a failed insert leaves the editor as it
        // was, with no error shown.
        try {
            owner.editor.insertText(text, false);
        } catch (Exception e) {
        }
    }
}
