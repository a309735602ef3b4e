/*
 * Acts on the target picked in a ShareDialog. The built-in NoteShareActivity entry stores the
 * result on the activity and applies its status bar color, while any other target receives the
 * image file through a send intent. In either case the dialog closes and the choice is recorded.
 */
package cn.norvavio.note.edit.share;

import android.content.pm.ResolveInfo;

class ShareTargetChooser implements ShareTargetListener {
    final ShareTask task;
    final ShareResult result;
    final ShareDialog dialog;

    ShareTargetChooser(ShareTask task, ShareResult result, ShareDialog dialog) {
        this.task = task;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onTargetSelected(ResolveInfo target) {
        if (target.activityInfo.name.equals("cn.norvavio.note.edit.share.NoteShareActivity")) {
            task.clickListener.activity.shareTarget = result;
            task.clickListener.activity.applyStatusBarColor();
        } else {
            ShareUtils.shareToTarget(task.view.getContext(), target, result.file);
        }
        dialog.dismiss();
        task.clickListener.activity.recordShareEvent(target);
    }
}
