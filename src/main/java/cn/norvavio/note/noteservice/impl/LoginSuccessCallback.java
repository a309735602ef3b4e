package cn.norvavio.note.noteservice.impl;

import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.note.base.AccountUtil;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.FileUtil;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.core.util.NoteFiles;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.model.FileUploadRecord;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NoteFlagRecord;
import cn.norvavio.note.model.NoteUpdateRecord;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.account.session.Session;
import cn.norvavio.sdk.account.session.UserProfile2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Completes login: saves the user, moves notes, records and groups made with no account onto the
 * new account, then starts sync.
 */
class LoginSuccessCallback extends EmptyResultCallback<UserProfile2> {

    final NoteServiceImpl service;
    final Session session;
    final NoteCallback callback;
    final String country;

    LoginSuccessCallback(NoteServiceImpl service, String countryCode, Session session, NoteCallback callback) {
        this.service = service;
        this.country = countryCode;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.notifyError(callback, null, error);
    }

    @Override
    public void onSuccess(UserProfile2 result) {
        // Country is stored first because the account id is built from the user id plus this
        // country.
        PersistentsMgr.getInstance().putString(PersistentPublicKeys.COUNTRY, country);
        String account = AccountUtil.buildAccountId(result.userId, country);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(account);
        userInfo.setToken(session.getToken());
        userInfo.setAvatar(result.pic);
        userInfo.setNick(result.nickname);
        service.userDao.saveUser(userInfo);
        // Set before sync starts so the first onSyncEnd rebuilds all reminders.
        service.sessionReady = true;

        // Move notes created without an account over to the logged-in account
        synchronized (service.lock) {
            List<NoteBean> allNotes = service.noteDao.getNotes((String) null);
            if (allNotes != null && allNotes.size() != 0) {
                List<String> topics = new ArrayList<String>();
                List<FileUploadRecord> records = new ArrayList<FileUploadRecord>();
                for (NoteBean noteBean : allNotes) {
                    NoteCoreBean coreBean = noteBean.getCore();
                    coreBean.setAccount(account);
                    noteBean.getProperty().setAccount(account);
                    // This value is the note id; it keys the attachment dir and all per-note
                    // records.
                    String countryCode = coreBean.getNoteId();
                    topics.add(countryCode);
                    if (!NoteFileUtil.getAttachmentDir(service.context, null, countryCode)
                            .renameTo(NoteFileUtil.getAttachmentDir(service.context, account, countryCode))) {
                        Statistics.recordEvent("note_after_login_rename_folder_fail");
                    }
                    FileUtil.deleteFile(NoteFileUtil.getAttachmentDir(service.context, null, countryCode));
                    NoteUpdateRecord updateRecord =
                            service.noteDao.getUpdateRecord(null, countryCode);
                    if (updateRecord != null) {
                        updateRecord.setAccount(account);
                        // Moved records start afresh: try time and retry count reset so they are
                        // retried at once under the new account.
                        updateRecord.setLastTryTime(0L);
                        updateRecord.setRetryCount(0);
                        // Delete before save because the record key includes the account; saving
                        // alone would leave the accountless copy.
                        service.noteDao.deleteUpdateRecord(null, countryCode);
                        service.noteDao.saveUpdateRecord(updateRecord);
                    }
                    NoteUpdateRecord updateRecord2 =
                            service.noteDao.getUploadRecord(null, countryCode);
                    if (updateRecord2 != null) {
                        updateRecord2.setAccount(account);
                        updateRecord2.setLastTryTime(0L);
                        updateRecord2.setRetryCount(0);
                        service.noteDao.deleteUploadRecord(null, countryCode);
                        service.noteDao.saveUploadRecord(updateRecord2);
                    }
                    NoteFlagRecord noteFlagRecord = service.noteDao.getFlagRecord(null, countryCode);
                    if (noteFlagRecord != null) {
                        noteFlagRecord.setAccount(account);
                        noteFlagRecord.setLastTryTime(0L);
                        noteFlagRecord.setRetryCount(0);
                        service.noteDao.deleteFlagRecord(null, countryCode);
                        service.noteDao.saveFlagRecord(noteFlagRecord);
                    }

                    // Runs after the rename, so it lists files now under the account's folder and
                    // queues each for upload.
                    List<String[]> attachmentFiles = NoteFiles.listAttachmentFiles(NoteFileUtil.getAttachmentDir(service.context, account, countryCode).getAbsolutePath());
                    if (attachmentFiles != null && attachmentFiles.size() != 0) {
                        for (String[] fileNames : attachmentFiles) {
                            FileUploadRecord fileUploadRecord = new FileUploadRecord();
                            fileUploadRecord.setPath(fileNames[0]);
                            fileUploadRecord.setFileName(fileNames[1]);
                            fileUploadRecord.setAccount(account);
                            records.add(fileUploadRecord);
                        }
                    }

                    if (!TextUtils.isEmpty(coreBean.getThumbnail())) {
                        // 有缩略图
                        File thumbnail = new File(NoteFileUtil.getThumbnailDir(service.context), coreBean.getThumbnail());
                        if (thumbnail.exists()) {
                            FileUploadRecord fileUploadRecord = new FileUploadRecord();
                            fileUploadRecord.setPath(thumbnail.getAbsolutePath());
                            fileUploadRecord.setFileName(coreBean.getThumbnail());
                            fileUploadRecord.setAccount(account);
                            records.add(fileUploadRecord);
                        }
                    }
                }
                // Accountless rows are removed before saving, so the same notes are not kept under
                // both keys.
                service.noteDao.deleteNotes((String) null, topics);
                service.noteDao.saveNotes(allNotes);
                if (records.size() != 0) {
                    service.attachmentDao.saveRecords(records);
                }
            }
        }

        // Groups are moved outside the lock; the loop expects getItems to return a list, never
        // null.
        List<ItemSyncBean> allGroups = service.groupDao.getItems((String) null);
        List<String> groupTags = new ArrayList<String>();
        for (ItemSyncBean itemSyncBean : allGroups) {
            itemSyncBean.setAccount(account);
            groupTags.add(itemSyncBean.getId());
        }
        if (allGroups.size() != 0) {
            service.groupDao.deleteItems(null, groupTags);
            service.groupDao.saveItems(allGroups);
        }
        service.startSync(false);
        // currentUser is set only after sync is started, so work that reads currentUser early sees
        // the old value.
        PersistentsMgr.getInstance().putString(PersistentPublicKeys.USER_SESSION, GsonUtils.toJson(userInfo));
        service.currentUser = userInfo;
        service.context.sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.LOGIN_SUCCESS"));
        // Code 0 tells the caller login succeeded.
        service.notifyError(callback, null, 0);
    }
}
