/*
 * Receives a Boolean from the note service and posts a PreviewStateRunnable carrying it through
 * EventCenter, which then opens either the login or the main activity.
 */
package cn.norvavio.note.theme;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class PreviewStateCallback extends NoOpListener<Boolean> {
    final ThemeDescActivity activity;

    PreviewStateCallback(ThemeDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean isLoggedIn) {
        EventCenter.getInstance().post(new PreviewStateRunnable(this, isLoggedIn));
    }
}
