/*
 * Hides the activity's progress bar view when run; because it touches a view, it has to run on the
 * UI thread.
 */
package cn.norvavio.note.edit.share;

import android.view.View;

import cn.norvavio.note.res.IdRes;

class HideProgressRunnable implements Runnable {
    final NoteShareActivity activity;

    HideProgressRunnable(NoteShareActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.findViewById(IdRes.progressbar).setVisibility(View.GONE);
    }
};
