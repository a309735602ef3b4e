/*
 * Finishes a note body download that NoteDownloadCallback starts into a temporary file. On success
 * it moves the file onto the conflict path, announces it with a broadcast, and records the server
 * version and update time in service.pendingResults under the parent's note id. Every outcome
 * reports through the parent's callback with a null result, and the temporary file is deleted
 * afterwards.
 */
package cn.norvavio.note.noteservice.impl;

import android.content.Intent;

import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.notes.NoteBodyList;

import java.io.File;

class DownloadFileCallback extends EmptyResultCallback<NoteBodyList> {
    final NoteDownloadCallback parent;
    final String tempPath;
    final String targetPath;
    final int version;
    final long timestamp;

    DownloadFileCallback(NoteDownloadCallback parent, String tempPath, String targetPath, int version, long timestamp) {
        this.parent = parent;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
        this.version = version;
        this.timestamp = timestamp;
    }

    private void deleteTempFile() {
        new File(tempPath).delete();
    }

    @Override
    public void onError(int error) {
        parent.service.handleCallback(parent.callback, null, error);
        deleteTempFile();
    }

    @Override
    public void onSuccess(NoteBodyList result) {
        // File.renameTo returns false when the move fails, which is reported as -1. After a
        // successful move the temp path no longer exists, so the later delete finds nothing.
        boolean rename = new File(tempPath).renameTo(new File(targetPath));
        if (rename) {
            Intent intent = new Intent("cn.norvavio.note.noteservice.broadcast.CONFLICT_NOTE");
            intent.putExtra("cn.norvavio.note.noteservice.NOTE_CONFLICT_PATH", targetPath);
            parent.service.context.sendBroadcast(intent);
            parent.service.pendingResults.put(parent.noteId, new Object[] { version, timestamp });
            parent.service.handleCallback(parent.callback, null, 0);
        } else {
            parent.service.handleCallback(parent.callback, null, -1);
        }
        deleteTempFile();
    }
}
