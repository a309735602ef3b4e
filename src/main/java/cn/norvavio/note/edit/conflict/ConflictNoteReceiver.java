/*
 * When a conflict broadcast arrives with a non-empty conflict file path, opens a
 * ConflictNoteDialog for the note and id given at construction.
 */
package cn.norvavio.note.edit.conflict;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.core.NoteCore;

/**
 * 笔记冲突接收器 当检测到笔记冲突时，弹出冲突解决页面
 */
public class ConflictNoteReceiver extends BroadcastReceiver {
    ConflictNoteDialog conflictDialog;// 冲突对话框
    private String noteId;// 笔记ID
    private NoteCore note;// 笔记对象

    // 初始化笔记ID和笔记对象
    public ConflictNoteReceiver(NoteCore note, String noteId) {
        this.note = note;
        this.noteId = noteId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("cn.norvavio.note.noteservice.broadcast.CONFLICT_NOTE")) {
            // A broadcast that arrives while this receiver's earlier dialog is still showing is
            // dropped, so the receiver keeps at most one open dialog.
            if ((conflictDialog != null) && (conflictDialog.isDialogShowing())) {
                return;// 对话框已经显示，无需再处理
            }

            String conflictPath = intent.getStringExtra("cn.norvavio.note.noteservice.NOTE_CONFLICT_PATH");// 获取冲突文件路径
            // A null or empty path is ignored. Otherwise a new dialog replaces the stored
            // reference.
            if (conflictPath != null && conflictPath.length() > 0) {
                // 初始化ConflictNoteDialog，显示对话框
                conflictDialog = new ConflictNoteDialog(context, note, conflictPath, noteId);
                conflictDialog.showDialog();
            }
        }
    }
}
