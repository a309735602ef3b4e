/*
 * Receives the sync manager's check of the searched ids and posts a GroupSearchResultUpdater
 * through EventCenter carrying the returned flag, which then sets the new-group header.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class GroupSearchResultCallback extends NoOpListener<Boolean> {
    final GroupSearchCallback searchCallback;

    GroupSearchResultCallback(GroupSearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    public void onSuccess(final Boolean allFinished) {
        EventCenter.getInstance().post(new GroupSearchResultUpdater(this, allFinished));
    }
}
