/*
 * Decides, from the server's content version of one note, whether a conflict copy must be
 * downloaded. Matching versions report success at once. Otherwise the body is fetched into a
 * temporary file beside the conflict path, and DownloadFileCallback finishes the job.
 */
package cn.norvavio.note.noteservice.impl;

import android.text.TextUtils;

import cn.norvavio.note.LifeNoteApp;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.note.noteservice.NoteRequests;
import cn.norvavio.sdk.notes.ContentVersion;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 备忘录下载回调
 */
class NoteDownloadCallback extends EmptyResultCallback<ContentVersion> {
    final NoteServiceImpl service;
    final String noteId;
    final NoteServiceCallback callback;
    final String folderId;
    final String remotePath;

    NoteDownloadCallback(NoteServiceImpl service, String noteId, NoteServiceCallback callback, String folderId, String remotePath) {
        this.service = service;
        this.noteId = noteId;
        this.callback = callback;
        this.folderId = folderId;
        this.remotePath = remotePath;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(ContentVersion result) {
        // The note currently held by folderSync is answered with success, without any version
        // check.
        if (TextUtils.equals(service.folderSync.getCurrentId(), noteId)) {
            service.handleCallback(callback, null, 0);
            return;
        }

        int newContentVersion = result.getContentVersion();
        long lastModified = result.getContentUpdateTime();
        int contentVersion;
        synchronized (service.lock) {
            // The local version is read under service.lock, which the sync code also holds while
            // writing versions.
            contentVersion = service.noteDao.getCoreVersion(folderId, noteId);
        }

        if (newContentVersion == contentVersion) {
            service.handleCallback(callback, null, 0);
        } else {
            Map<String, String> savePathList = new HashMap<String, String>();
            String oldPath = NoteFileUtil.getNoteDir(NoteFileUtil.getConflictDir(LifeNoteApp.getAppContext(), folderId, noteId).getAbsolutePath());
            // The download writes into the conflict directory, so it is created first if it is
            // missing.
            if (!new File(oldPath).getParentFile().exists()) {
                new File(oldPath).getParentFile().mkdirs();
            }
            // The temp name is the conflict path plus ".temp" and the current milliseconds. The
            // fetched file therefore lands beside the conflict copy and replaces it only through
            // the rename on success.
            String tempPath = oldPath + ".temp" + System.currentTimeMillis();
            savePathList.put(noteId, tempPath);
            NoteRequests.fetchNoteBody(remotePath, savePathList, new DownloadFileCallback(this, tempPath, oldPath, newContentVersion, lastModified));
        }
    }
}
