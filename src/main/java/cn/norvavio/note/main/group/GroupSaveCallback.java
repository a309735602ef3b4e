/*
 * Listens to the item-lock request started by GroupSearchUpdater and posts a Runnable through
 * EventCenter. It posts GroupSaveSuccessUpdater from onStart and GroupSaveFailureUpdater from
 * onError.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class GroupSaveCallback extends NoOpListener<Void> {
    final GroupSearchUpdater updater;

    GroupSaveCallback(GroupSearchUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onStart() {
        EventCenter.getInstance().post(new GroupSaveSuccessUpdater(this));
    }

    @Override
    public void onError(int code, final String msg) {
        EventCenter.getInstance().post(new GroupSaveFailureUpdater(this));
    }
}
