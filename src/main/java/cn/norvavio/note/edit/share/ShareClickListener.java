/*
 * Handles clicks on the share screen: the back id finishes the activity, the share button id
 * starts a new ShareTask, and any other id is ignored.
 */
package cn.norvavio.note.edit.share;

import android.view.View;

import cn.norvavio.note.res.IdRes;

class ShareClickListener implements View.OnClickListener {
    final NoteShareActivity activity;

    ShareClickListener(NoteShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.back) {
            activity.finish();
        } else if (v.getId() == IdRes.note_edit_share_share) {
            new ShareTask(this, v).execute();
        }
    }
}
