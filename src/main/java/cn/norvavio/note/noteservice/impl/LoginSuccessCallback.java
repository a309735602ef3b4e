/*
 * Completes login once the user profile arrives: it stores the user and its token, then moves
 * every note, upload record, attachment directory and group saved without a user id over to the
 * new account. It then publishes the user as current, starts sync and reports 0. The note
 * migration runs under service.lock, the same lock the sync callbacks take, so they never see
 * notes half moved. The sessionReady flag set here is read by SyncListener.onSyncEnd.
 */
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

class LoginSuccessCallback extends EmptyResultCallback<UserProfile2> {

    final NoteServiceImpl service;
    final Session session;
    final NoteServiceCallback callback;
    final String country;

    LoginSuccessCallback(NoteServiceImpl service, String countryCode, Session session, NoteServiceCallback callback) {
        this.service = service;
        this.country = countryCode;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(UserProfile2 result) {
        PersistentsMgr.getInstance().putString(PersistentPublicKeys.COUNTRY, country);
        // The account id is built from the profile's userId and the country just persisted. It
        // becomes the user id of every migrated record below.
        String account = AccountUtil.buildUserId(result.userId, country);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(account);
        userInfo.setToken(session.getWpsSid());
        userInfo.setAvatar(result.pic);
        userInfo.setNick(result.nickname);
        service.userDao.saveUser(userInfo);
        // SyncListener.onSyncEnd clears this flag and re-arms reminders for all of the user's
        // notes once the first sync ends.
        service.sessionReady = true;

        // Move notes created without an account over to the logged-in account
        synchronized (service.lock) {
            // Notes with a null user id are those stored without an account. A null or empty list
            // skips the whole note migration.
            List<NoteBean> allNotes = service.noteDao.listNotesByUser((String) null);
            if (allNotes != null && allNotes.size() != 0) {
                List<String> topics = new ArrayList<String>();
                List<FileUploadRecord> records = new ArrayList<FileUploadRecord>();
                for (NoteBean noteBean : allNotes) {
                    NoteCoreBean coreBean = noteBean.getCoreBean();
                    coreBean.setUserId(account);
                    noteBean.getPropertyBean().setUserId(account);
                    // The note's id, named countryCode here, keys both the attachment directory
                    // and each upload record below.
                    String countryCode = coreBean.getId();
                    topics.add(countryCode);
                    // The directory is moved from the location for a null user to the account's
                    // location. A failed move only records a statistics event, and the note is
                    // still migrated; after a successful move the old path is deleted as well.
                    if (!NoteFileUtil.getAttachmentDir(service.context, null, countryCode)
                            .renameTo(NoteFileUtil.getAttachmentDir(service.context, account, countryCode))) {
                        Statistics.recordEvent("note_after_login_rename_folder_fail");
                    } else {
                        FileUtil.deleteFile(NoteFileUtil.getAttachmentDir(service.context, null, countryCode));
                    }
                    NoteUpdateRecord updateRecord =
                            service.noteDao.getUpload(null, countryCode);
                    if (updateRecord != null) {
                        updateRecord.setUserId(account);
                        updateRecord.setLastFailTime(0L);
                        updateRecord.setFailNumber(0);
                        // Each record is deleted under the null user and saved again with the
                        // account id, because the lookup key includes the user. Its fail time and
                        // fail count start again from zero.
                        service.noteDao.deleteUploadCore(null, countryCode);
                        service.noteDao.saveUploadCore(updateRecord);
                    }
                    NoteUpdateRecord updateRecord2 =
                            service.noteDao.getUploadProperty(null, countryCode);
                    if (updateRecord2 != null) {
                        updateRecord2.setUserId(account);
                        updateRecord2.setLastFailTime(0L);
                        updateRecord2.setFailNumber(0);
                        service.noteDao.deleteUploadProperty(null, countryCode);
                        service.noteDao.saveUploadProperty(updateRecord2);
                    }
                    // The flag record is moved the same way, with its failure state reset.
                    NoteFlagRecord noteFlagRecord = service.noteDao.getUploadUpdateDelete(null, countryCode);
                    if (noteFlagRecord != null) {
                        noteFlagRecord.setUserId(account);
                        noteFlagRecord.setLastFailTime(0L);
                        noteFlagRecord.setFailNumber(0);
                        service.noteDao.deleteUploadUpdate(null, countryCode);
                        service.noteDao.saveUploadUpdateDelete(noteFlagRecord);
                    }

                    // Each entry holds the file path at index 0 and its key at index 1. Every file
                    // found in the account's directory gets a new upload record for the account.
                    List<String[]> attachmentFiles = NoteFiles.listNoteFileEntries(NoteFileUtil.getAttachmentDir(service.context, account, countryCode).getAbsolutePath());
                    if (attachmentFiles != null && attachmentFiles.size() != 0) {
                        for (String[] fileNames : attachmentFiles) {
                            FileUploadRecord fileUploadRecord = new FileUploadRecord();
                            fileUploadRecord.setFilePath(fileNames[0]);
                            fileUploadRecord.setFileKey(fileNames[1]);
                            fileUploadRecord.setUserId(account);
                            records.add(fileUploadRecord);
                        }
                    }

                    if (!TextUtils.isEmpty(coreBean.getThumbnailsFileKey())) {
                        // 有缩略图
                        File thumbnail = new File(NoteFileUtil.getThumbnailDir(service.context), coreBean.getThumbnailsFileKey());
                        // A thumbnail is queued only if its file exists in the thumbnail
                        // directory, which is shared and not per user.
                        if (thumbnail.exists()) {
                            FileUploadRecord fileUploadRecord = new FileUploadRecord();
                            fileUploadRecord.setFilePath(thumbnail.getAbsolutePath());
                            fileUploadRecord.setFileKey(coreBean.getThumbnailsFileKey());
                            fileUploadRecord.setUserId(account);
                            records.add(fileUploadRecord);
                        }
                    }
                }
                // The notes are deleted by id under the null user and saved again, now carrying
                // the account id. Upload records are inserted in one batch after the loop.
                service.noteDao.deleteNotesByIds((String) null, topics);
                service.noteDao.saveNotes(allNotes);
                if (records.size() != 0) {
                    service.attachmentDao.insertAll(records);
                }
            }
        }

        // Groups are moved outside the lock; the loop expects listGroups to return a list, never
        // null.
        List<ItemSyncBean> allGroups = service.groupDao.listGroups((String) null);
        List<String> groupTags = new ArrayList<String>();
        for (ItemSyncBean itemSyncBean : allGroups) {
            itemSyncBean.setUserId(account);
            groupTags.add(itemSyncBean.getItemId());
        }
        // An empty group list skips both the delete and the save.
        if (allGroups.size() != 0) {
            service.groupDao.deleteGroups(null, groupTags);
            service.groupDao.saveGroups(allGroups);
        }
        // currentUser is set before sync is started, so sync work reads the new user.
        PersistentsMgr.getInstance().putString(PersistentPublicKeys.USER_SESSION, GsonUtils.toJson(userInfo));
        service.currentUser = userInfo;
        service.startSyncTasks(false);
        // Listeners learn of the login by broadcast before the caller's callback runs.
        service.context.sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.LOGIN_SUCCESS"));
        service.handleCallback(callback, null, 0);
    }
}
