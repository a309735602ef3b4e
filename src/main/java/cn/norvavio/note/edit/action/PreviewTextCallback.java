/*
 * Receives a group id string and posts a PreviewTextRunnable through EventCenter, so applying and
 * syncing the group runs later instead of inside this callback.
 */
package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.eventcenter.EventCenter;

/**
 * 预览文字回调.
 */
class PreviewTextCallback implements ResultCallback<String> {
    final EditActionHandler owner;

    PreviewTextCallback(EditActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String text) {
        EventCenter.getInstance().post(new PreviewTextRunnable(this, text));
    }
}
