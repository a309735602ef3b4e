/*
 * Pulls newer note data from the server for the notes the callback lists, in three phases:
 * property info, then title and summary with thumbnails, then the note body file. Each phase asks
 * only for notes whose server version is nonzero and differs from the local one. It writes the
 * replies into the shared ServerVersionBean objects and hands them back through SyncCallback.
 * Every normal exit posts WHAT_SYNC_OVER so SyncHandler clears its syncing flag; thrown exceptions
 * reach SyncHandler, which posts it instead.
 */
package cn.norvavio.note.noteservice.sync;

import android.content.Context;
import android.os.HandlerThread;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.note.LifeNoteApp;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.model.ServerVersionBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.NoteBody;
import cn.norvavio.sdk.notes.NoteBodyList;
import cn.norvavio.sdk.notes.NoteInfo;
import cn.norvavio.sdk.notes.NoteInfoList;
import cn.norvavio.sdk.notes.NoteSummary;
import cn.norvavio.sdk.notes.NoteSummaryList;
import cn.norvavio.sdk.storage.StorageUtils;
import cn.norvavio.util.http.ResponseFailException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteSyncer implements NoteSyncApi {
    /**
     * Volatile because other threads read it through getCurrentNoteId while the sync thread sets
     * it for the span of one body replacement and then clears it.
     */
    private volatile String currentNoteId;

    /**
     * Package-private so SyncHandler can flip it; in the shown code only that handler's thread
     * reads or writes it.
     */
    boolean syncing;
    SyncHandler handler;
    SyncCallback callback;

    private Context context = AppContext.getContext();


    /**
     * Each instance starts its own HandlerThread, and every sync message runs on its looper.
     */
    public NoteSyncer(SyncCallback syncCallback) {
        this.callback = syncCallback;
        HandlerThread handlerThread = new HandlerThread("NoteSyncThread");
        handlerThread.start();
        this.handler = new SyncHandler(NoteSyncer.this, handlerThread.getLooper());
    }

    @Override
    public void requestSync() {
        Log.d("Note", "request_sync");
        handler.obtainMessage(SyncHandler.WHAT_REQUEST_SYNC).sendToTarget();
    }

    @Override
    public String getCurrentNoteId() {
        return this.currentNoteId;
    }

    /**
     * Canonical paths resolve '.', '..' and links before the prefix test, and the added separator
     * stops a sibling folder such as 'thumbs2' from matching 'thumbs'. Example: dir /t and file
     * /t/../x give the prefix /t/ and the path /x, so the result is false. The dir itself also
     * gives false, as does any IOException.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void doSync() throws ResponseFailException {
        Log.d("Note", "msg_sync");
        // An empty or null list, or a missing account, ends the run with nothing fetched.
        List<ServerVersionBean> beans = callback.loadNotes();
        if (beans == null || beans.size() == 0) {
            handler.obtainMessage(SyncHandler.WHAT_SYNC_OVER).sendToTarget();
            return;
        }
        UserInfo user = callback.getAccount();
        if (user == null) {
            handler.obtainMessage(SyncHandler.WHAT_SYNC_OVER).sendToTarget();
            return;
        }

        String token = user.getToken();
        String userId = user.getUserId();
        // Maps each note id to its bean, so the server replies, which carry ids, update the same
        // objects later passed to saveNote.
        SimpleArrayMap<String, ServerVersionBean> beanMap = new SimpleArrayMap<>(beans.size());

        List<String> getNoteInfos = new ArrayList<>();
        List<String> getNoteSummaries = new ArrayList<>();
        Map<String, String> getNotes = new HashMap<>();

        for (ServerVersionBean bean : beans) {
            String noteId = bean.getCoreBean().getId();
            beanMap.put(noteId, bean);
            int localContentVersion = bean.getCoreBean().getVersion();
            int localInfoVersion = bean.getPropertyBean().getVersion();
            int serverContentVersion = bean.getServerNoteVersion();
            int serverInfoVersion = bean.getServerInfoVersion();
            // A server version of 0 never counts as newer. Example: local 3 and server 5 queue
            // both the summary and the body; server 0 or server 3 queues neither.
            if (serverContentVersion != 0 && localContentVersion != serverContentVersion) {
                getNoteSummaries.add(noteId);
                File path = NoteFileUtil.getAttachmentDir(context, userId, noteId);
                String notePath = NoteFileUtil.getNoteDir(path.getAbsolutePath());
                // A plain file sitting where the note's folder should be is deleted and the folder
                // is created, so the download target path can be written.
                File parent = new File(notePath).getParentFile();
                if (parent.exists() && parent.isFile()) {
                    parent.delete();
                }
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // the body is downloaded to a temp file beside the note file
                getNotes.put(noteId, notePath + ".temp" + System.currentTimeMillis());
            }
            // Info is compared apart from content, so a note may need only one of the two fetches.
            if (serverInfoVersion != 0 && localInfoVersion != serverInfoVersion) {
                getNoteInfos.add(noteId);
            }
        }
        AppLog.warning("Note", "sync_getNoteInfos");
        if (getNoteInfos.size() != 0) {
            // A failed response reports its error code and ends the run before any later phase
            // starts.
            ApiResponse response = NoteApi.getNoteInfo(token, getNoteInfos);
            if (!response.isSuccess()) {
                callback.notifyError(response.errorCode);
                AppLog.warning("Note", "sync_getNoteInfos_error");
                handler.obtainMessage(SyncHandler.WHAT_SYNC_OVER).sendToTarget();
                return;
            }

            NoteInfoList noteInfos = (NoteInfoList) response.data;
            List<NoteInfo> infos = noteInfos.getNoteInfos();
            if (infos != null && infos.size() != 0) {
                for (NoteInfo info : infos) {
                    ServerVersionBean svb = beanMap.get(info.getNoteId());
                    svb.getPropertyBean().setStar(info.getStar());
                    svb.getPropertyBean().setRemindTime(info.getRemindTime());
                    svb.getPropertyBean().setRemindCycle(info.getRemindType());
                    svb.getPropertyBean().setGroupId(info.getGroupId());
                    svb.getPropertyBean().setVersion(info.getInfoVersion());
                    svb.getPropertyBean().setUpdateTime(info.getInfoUpdateTime());

                    // notes whose body also changed are saved after the body is fetched
                    if (!getNoteSummaries.contains(info.getNoteId())) {
                        callback.saveNote(svb);
                    }
                }
            } else {
                // An empty reply passes every requested id to removeNotes; the summary and body
                // phases follow the same rule.
                callback.removeNotes(userId, getNoteInfos.iterator());
            }
        }

        AppLog.warning("Note", "sync_getSummary");
        if (getNoteSummaries.size() != 0) {
            ApiResponse response = NoteApi.getNoteSummary(token, getNoteSummaries);
            if (!response.isSuccess()) {
                callback.notifyError(response.errorCode);
                AppLog.warning("Note", "sync_getSummary_error");
                handler.obtainMessage(SyncHandler.WHAT_SYNC_OVER).sendToTarget();
                return;
            }
            NoteSummaryList summary = (NoteSummaryList) response.data;
            List<NoteSummary> summarys = summary.getNoteSummaries();
            if (summarys != null && summarys.size() != 0) {

                for (NoteSummary noteSummary : summarys) {
                    ServerVersionBean bean = beanMap.get(noteSummary.getNoteId());
                    bean.getCoreBean().setTitle(noteSummary.getTitle());
                    bean.getCoreBean().setSummary(noteSummary.getSummary());
                    if (!TextUtils.isEmpty(noteSummary.getThumbnail())) {
                        File thumbnail = new File(NoteFileUtil.getThumbnailDir(LifeNoteApp.getContext()), noteSummary.getThumbnail());
                        File thumbnailDir = new File(NoteFileUtil.getThumbnailDir(LifeNoteApp.getContext()), ".");
                        // A thumbnail name that resolves outside the thumbnail folder is not
                        // downloaded, and its key is cleared.
                        if (!isInsideDir(thumbnailDir, thumbnail)) {
                            bean.getCoreBean().setThumbnailsFileKey(null);
                        } else if (!thumbnail.exists()) {
                            File thumbnailTemp = null;
                            try {
                                // The download targets a timestamped temp file, which is renamed
                                // to the final name only after download returns.
                                thumbnailTemp = new File(thumbnail.getAbsolutePath().concat(".temp" + System.currentTimeMillis()));
                                if (!thumbnailTemp.getParentFile().exists()) {
                                    thumbnailTemp.getParentFile().mkdirs();
                                }
                                StorageUtils.download(token, bean.getCoreBean().getId(), noteSummary.getThumbnail(), thumbnailTemp).renameTo(thumbnail);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            } finally {
                                // The key is set even when the download threw, and any temp file
                                // still left behind is deleted.
                                bean.getCoreBean().setThumbnailsFileKey(noteSummary.getThumbnail());
                                if (thumbnailTemp != null) {
                                    thumbnailTemp.delete();
                                }
                            }
                        } else {
                            bean.getCoreBean().setThumbnailsFileKey(noteSummary.getThumbnail());
                        }
                    } else {
                        bean.getCoreBean().setThumbnailsFileKey(null);

                    }
                }

            } else {
                callback.removeNotes(userId, getNoteSummaries.iterator());
            }
        }
        AppLog.warning("Note", "sync_getNoteBody");
        if (getNotes.size() != 0) {
            ApiResponse response = NoteApi.getNoteBody(token, getNotes);
            if (!response.isSuccess()) {
                callback.notifyError(response.errorCode);
                AppLog.warning("Note", "sync_getNoteError");
                handler.obtainMessage(SyncHandler.WHAT_SYNC_OVER).sendToTarget();
                return;
            }
            NoteBodyList bodys = (NoteBodyList) response.data;
            List<NoteBody> notesList = bodys.getNoteBodies();

            if (notesList != null && notesList.size() != 0) {
                for (NoteBody nb : notesList) {
                    String bakTmp = null;
                    try {
                        // When the callback reports that the note no longer exists,
                        // commitAttachment is called instead of installing the body. The finally
                        // block still deletes the downloaded temp file.
                        if (!callback.isNoteExists(nb.getNoteId())) {
                            callback.commitAttachment(userId, nb.getNoteId());
                            continue;
                        }
                        // Published only for the span of the file swap; the finally block clears
                        // it on every path, including continue.
                        this.currentNoteId = nb.getNoteId();
                        ServerVersionBean bean = beanMap.get(nb.getNoteId());
                        File noteFile;

                        noteFile = NoteFileUtil.getAttachmentDir(context, userId, nb.getNoteId());
                        String nbPath = NoteFileUtil.getNoteDir(noteFile.getAbsolutePath());

                        // keep a backup of the local body until the new one is in place
                        if (!TextUtils.isEmpty(nbPath) && new File(nbPath).exists()) {
                            // The backup name is the note path plus '.bat' and the current
                            // milliseconds. If the move fails, the note is rolled back and its
                            // download is discarded.
                            bakTmp = nbPath + ".bat" + System.currentTimeMillis();
                            if (!new File(nbPath).renameTo(new File(bakTmp))) {
                                callback.rollbackNote(userId, nb.getNoteId());
                                continue;
                            }
                        }
                        // The body field is used as the path of the downloaded temp file that was
                        // requested in getNotes.
                        File tempFile = new File(nb.getBody());

                        // Only a successful rename updates the content version and time and saves
                        // the bean. That save also carries the info and summary changes from the
                        // earlier phases.
                        if (tempFile.renameTo(new File(nbPath))) {
                            bean.getCoreBean().setVersion(nb.getContentVersion());
                            bean.getCoreBean().setUpdateTime(nb.getContentUpdateTime());

                            callback.saveNote(bean);
                        } else {
                            // On failure the note is rolled back, and the backup, if there is one,
                            // is renamed back over the note path.
                            callback.rollbackNote(userId, nb.getNoteId());
                            if (!TextUtils.isEmpty(bakTmp) && new File(bakTmp).exists()) {
                                new File(bakTmp).renameTo(new File(nbPath));
                            }
                        }
                    } finally {
                        // The backup is deleted whatever the outcome; after a restore it has
                        // already been renamed away, so this removes nothing.
                        if (!TextUtils.isEmpty(bakTmp)) {
                            new File(bakTmp).delete();
                        }
                        new File(nb.getBody()).delete();
                        this.currentNoteId = null;
                    }

                }

            } else {
                // The same empty-reply rule applies: every note whose body was requested goes to
                // removeNotes.
                callback.removeNotes(userId, getNotes.keySet().iterator());
            }
        }

        // Normal end of a pass; SyncHandler then clears syncing and calls onSyncEnd.
        handler.obtainMessage(SyncHandler.WHAT_SYNC_OVER).sendToTarget();
    }
}
