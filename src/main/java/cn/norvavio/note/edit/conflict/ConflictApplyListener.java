/*
 * Applies the tab chosen in the conflict view. Both branches upload through applyConflictChoice,
 * delete the conflict file and close the dialog. They differ in audio handling, in keeping the
 * local file and in how the note is marked afterwards.
 */
package cn.norvavio.note.edit.conflict;

import android.view.View;

import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.base.audio.AudioRecorder;

class ConflictApplyListener implements View.OnClickListener {
    final ConflictViewUpdateListener owner;

    ConflictApplyListener(ConflictViewUpdateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        /***************** 更新笔记 ********************/
        // 根据选中的标签应用冲突处理
        if (owner.owner.useCloudVersion) {
            // 如果正在录音，停止录音
            if (AudioRecorder.getInstance().isRecording()) {
                AudioRecorder.getInstance().stop();
            }
            // 如果正在放音，则停止
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stop();
            }
            // 保留本地冲突文件
            owner.owner.noteInfo.getCursor().keepLocalFile(owner.owner.localPath);
            // keepLocalFile gets localPath before deleteLocalFile removes that file. The note is
            // marked unchanged and pending save only after the upload call has been made.
            owner.owner.applyConflictChoice();
            // 设置NoteCore未改变状态
            owner.owner.noteInfo.setChanged(false);
            // 设置NoteCore状态为暂存
            owner.owner.noteInfo.setPendingSave(true);
            owner.owner.deleteLocalFile();
            owner.owner.dismissDialog();
        } else {
            // The local-tab branch neither stops audio nor keeps the file, and it marks the note
            // changed instead.
            owner.owner.applyConflictChoice();
            // 设置NoteCore状态为改变
            owner.owner.noteInfo.setChanged(true);
            owner.owner.deleteLocalFile();
            owner.owner.dismissDialog();
        }
    }
}
