/*
 * Serves note-service calls by reading and writing the local note, group, theme, user and
 * attachment stores, calling remote note APIs, and reporting each outcome through a
 * NoteServiceCallback. Most note-store reads and writes run under `lock`. A write marks its note
 * for upload by bumping a per-note update record and resetting that record's fail counters.
 * triggerFullSync then starts the uploaders that drain those records, but only while `currentUser`
 * is set. `currentUser` is changed by saveUser, logout and loginWithProfile, and its token is
 * passed to the direct NoteApi calls. Construction configures request endpoints from the stored
 * country, looks up the DAOs and builds the syncers; if a user is stored, it also refreshes that
 * user and starts a full sync.
 */
package cn.norvavio.note.noteservice.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.norvavio.note.base.AccountUtil;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.note.base.ThemeKeys;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.DeviceUtils;
import cn.norvavio.note.base.util.FileUtil;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.core.util.NoteFiles;
import cn.norvavio.note.database.DaoFactory;
import cn.norvavio.note.database2.AttachmentUploadDao;
import cn.norvavio.note.database2.GroupDao;
import cn.norvavio.note.database2.NoteStore;
import cn.norvavio.note.database2.ThemeDao;
import cn.norvavio.note.database2.UserDao;
import cn.norvavio.note.model.FileUploadRecord;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NoteFailRecord;
import cn.norvavio.note.model.NoteFlagRecord;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.NoteUpdateRecord;
import cn.norvavio.note.model.ServerVersionBean;
import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.ui.util.CacheDirs;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.login.web.UserLoginHelper;
import cn.norvavio.note.noteservice.AppConfig;
import cn.norvavio.note.noteservice.NoteRequests;
import cn.norvavio.note.noteservice.filekey.KeySource;
import cn.norvavio.note.noteservice.filekey.PendingKeyQueue;
import cn.norvavio.note.noteservice.filekey.PendingKeyStore;
import cn.norvavio.note.noteservice.sync.NoteSyncApi;
import cn.norvavio.note.noteservice.sync.NoteSyncer;
import cn.norvavio.note.noteservice.sync.SyncCallback;
import cn.norvavio.note.noteservice.upload.AttachmentUploader;
import cn.norvavio.note.noteservice.upload.UploadCallback;
import cn.norvavio.note.noteservice.upload.Uploader;
import cn.norvavio.note.noteservice.groupupload.GroupNoteSource;
import cn.norvavio.note.noteservice.groupupload.GroupUploadController;
import cn.norvavio.note.noteservice.groupupload.GroupUploadServer;
import cn.norvavio.note.noteservice.upload2.ContentUploader;
import cn.norvavio.note.noteservice.upload2.DataItem;
import cn.norvavio.note.noteservice.upload2.DeleteUploader;
import cn.norvavio.note.noteservice.upload2.ItemSource;
import cn.norvavio.note.noteservice.upload2.NoteSource;
import cn.norvavio.note.noteservice.upload2.PropertyUploader;
import cn.norvavio.note.noteservice.upload2.UpdateDeleteUploader;
import cn.norvavio.note.noteservice.upload2.UpdateSource;
import cn.norvavio.note.noteservice.upload2.UploadController;
import cn.norvavio.note.remind.ui.RemindManager;
import cn.norvavio.sdk.account.session.Session;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.NoteInfo;
import cn.norvavio.sdk.notes.NoteInfoList;
import cn.norvavio.sdk.notes.NoteVersion;
import cn.norvavio.sdk.notes.NoteVersionList;
import cn.norvavio.sdk.skin.model.ResourceInfo;
import cn.norvavio.sdk.skin.model.ResourceList;
import cn.norvavio.util.http.ResponseFailException;
import cn.norvavio.yunkit.model.account.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private members such as saveUser, handleCallback, logout and startSyncTasks are visible
 * to the helper classes in this package that are built with this instance.
 */
public class NoteServiceImpl extends NoteServiceStub {

    static final String TAG = NoteServiceImpl.class.getSimpleName();

    /**
     * Guards compound noteDao reads and writes so that each logical update is made as one step.
     * groupDao, themeDao and attachmentDao calls here run outside it, and the monitor is
     * reentrant, so deleteNotes may be entered while it is already held.
     */
    Object lock = new Object();
    /**
     * Holds the userId accepted by login and is cleared by clearPendingCountry; volatile makes a
     * write from one calling thread visible to the others.
     */
    volatile String pendingCountry;

    /**
     * Set to true by loginWithProfile once the new user row is saved.
     */
    volatile boolean sessionReady = false;

    /**
     * A null value means no signed-in user. startSyncTasks and isLoggedIn test it, and the NoteApi
     * calls read its token, passing null when it is null.
     */
    volatile UserInfo currentUser;

    /**
     * Read by the field initializer before the constructor body runs; used for broadcasts, the
     * receiver registration and attachment and thumbnail directories.
     */
    Context context = AppContext.getContext();

    /**
     * The DAO fields are assigned once in the constructor from DaoFactory by string key.
     */
    NoteStore noteDao;
    UserDao userDao;
    AttachmentUploadDao attachmentDao;
    GroupDao groupDao;
    private ThemeDao themeDao;
    /**
     * Maps a note id to a two-slot array that commitNote consumes: slot 0 is read as an Integer
     * version and slot 1 as a Long update time.
     */
    android.support.v4.util.SimpleArrayMap<String, Object[]> pendingResults = new android.support.v4.util.SimpleArrayMap<>();

    RemindManager remindManager;

    /**
     * Each syncer is built in the constructor around one of the listener or source objects
     * declared below, and startSyncTasks starts them in a fixed order.
     */
    private NoteSyncApi noteSync;
    private Uploader shareSync;
    UploadController folderSync;
    private UploadController attachmentSync;
    private UploadController groupSync;
    private UploadController userSync;
    GroupUploadController themeSync;
    PendingKeyQueue remindSync;

    /**
     * Holds the last CacheCleanThread started by cleanCache and is read and written only inside
     * synchronized(this) there.
     */
    private Thread syncThread = null;
    /**
     * Written by setGroupSyncing; volatile so other threads see the latest flag.
     */
    volatile boolean groupSyncing;

    /**
     * These initializers run before the constructor body, so every listener already exists when
     * the syncers are built around them.
     */
    SyncCallback noteListener = new SyncListener(this);
    private UploadCallback shareListener = new LocalStorageListener(this);
    private ItemSource<DataItem<NoteCoreBean>> noteCallback = new NoteUploadHandler(this);
    private ItemSource<DataItem<NotePropertyBean>> groupCallback = new NoteDeleteHandler(this);
    private NoteSource userCallback = new NoteFolderDeleteHandler(this);
    private UpdateSource attachmentCallback = new NoteSyncProvider(this);
    private GroupNoteSource themeCallback = new NoteRecordProvider(this);
    private KeySource remindCallback = new AccountInfoProvider(this);
    /**
     * Registered by registerNetworkReceiver for the stage-change and connectivity actions.
     */
    private BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);

    public NoteServiceImpl() {
        // The country is read first so that NoteRequests is configured with the right endpoints
        // before fetchUser and fetchAccountInfo send any request; with nothing stored it defaults
        // to "cn".
        String country = getStoredCountry();
        initRequestConfig(country);

        // Each lookup is cast to its store type, so a factory entry of another type would throw
        // ClassCastException here.
        noteDao = (NoteStore) DaoFactory.getInstance().getDao("NOTE");
        userDao = (UserDao) DaoFactory.getInstance().getDao("USER");
        attachmentDao = (AttachmentUploadDao) DaoFactory.getInstance().getDao("ATTACHMENT");
        groupDao = (GroupDao) DaoFactory.getInstance().getDao("GROUP");
        themeDao = (ThemeDao) DaoFactory.getInstance().getDao("THEME");
        remindManager = RemindManager.getInstance();

        // The syncers are created only after the DAOs are assigned and before any sync can be
        // started below.
        noteSync = new NoteSyncer(noteListener);

        shareSync = new AttachmentUploader(shareListener);
        folderSync = new ContentUploader(noteCallback);
        attachmentSync = new PropertyUploader(groupCallback);
        groupSync = new DeleteUploader(userCallback);
        userSync = new UpdateDeleteUploader(attachmentCallback);
        themeSync = new GroupUploadServer(themeCallback);
        remindSync = new PendingKeyStore(remindCallback);

        // A stored user restores the session: fetchUser starts a cache task for the id,
        // fetchAccountInfo asks the server about the token, and triggerFullSync starts every
        // syncer, including a remote note sync.
        currentUser = userDao.getUser();

        if (null != currentUser) {
            fetchUser(currentUser.getUserId());
            fetchAccountInfo(currentUser.getToken());
            triggerFullSync();
        }

        // The receiver is registered on every construction, whether or not a user is stored.
        registerNetworkReceiver();
    }

    /**
     * Same as the three-argument form with no error message.
     */
    private <T> Bundle buildBundle(String code, T data) {
        return buildBundle(code, data, null);
    }

    /**
     * Packs a status code plus optional payload into a Bundle. The data is Gson-serialized under
     * KEY_RESULT only when it is non-null and not a Void, and KEY_RESULT_ERR_MSG is added only for
     * a non-empty message. For example, code CODE_ERROR with data 1002 stores the JSON text
     * "1002".
     */
    private <T> Bundle buildBundle(String code, T data, String errorMsg) {
        Bundle b = new Bundle();
        b.putString("cn.norvavio.note.noteservice.KEY_STATUS_CODE", code);
        if (data != null && !(data instanceof Void)) {
            b.putString("cn.norvavio.note.noteservice.KEY_RESULT", GsonUtils.toJson(data));
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            b.putString("cn.norvavio.note.noteservice.KEY_RESULT_ERR_MSG", errorMsg);
        }
        return b;
    }

    /**
     * Maps a failing result code to a side effect. Only -2010 has one; all other codes pass
     * through with nothing done.
     */
    private void handleErrorCode(int errorCode) {
        switch (errorCode) {
            case -2010: {
                // The server no longer accepts the stored session
                if (currentUser != null) {
                    // The broadcast is sent only while a user is still held, so a signed-out
                    // service stays silent.
                    context.sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.USER_NOT_LOGIN"));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A note placed in a group loses its reminder.
     */
    private void cleanNoteEntry(NotePropertyBean propertyBean) {
        // The bean is only changed in memory here; addLocalNote saves it right after this call.
        if (!TextUtils.isEmpty(propertyBean.getGroupId()) && 0L != propertyBean.getRemindTime()) {
            propertyBean.setRemindCycle(0);
            propertyBean.setRemindTime(0L);
            remindManager.cancelAlarm(propertyBean.getId());
        }
    }

    /**
     * The row is saved before `currentUser` is published, so isLoggedIn turns true only once the
     * user is stored.
     */
    void saveUser(UserInfo user) {
        userDao.saveUser(user);
        currentUser = user;
    }

    <T> void handleCallback(NoteServiceCallback cb, T data, int code) {
        // A non-null, non-Void payload is sent first through onResult with CODE_OK. Code 0 then
        // calls onSyncStart; any other code calls onComplete with CODE_ERROR and the code as
        // result, and then handleErrorCode. So restoreNotes with code 1003 and a list fires both
        // onResult and onComplete. A RemoteException is only logged; if onResult throws, the later
        // calls for that code are skipped.
        try {
            if (data != null && !(data instanceof Void)) {
                cb.onResult(buildBundle("cn.norvavio.note.noteservice.CODE_OK", data));
            }
            if (code == 0) {
                cb.onSyncStart();
            } else {
                cb.onComplete(buildBundle("cn.norvavio.note.noteservice.CODE_ERROR", Integer.valueOf(code)));
                handleErrorCode(code);
            }
        } catch (RemoteException e) {
            AppLog.debug(TAG, "handleCallback e:" + e.getMessage());
        }
    }

    /**
     * Builds the user id from the session's user id and the stored country, then reports it as the
     * result with code 0.
     */
    void fetchUserProfile(Session session, NoteServiceCallback callback) {
        String country = getStoredCountry();
        String userId = AccountUtil.buildUserId(session.getUserId(), country);

        handleCallback(callback, userId, 0);
    }

    /**
     * Collects every non-empty resource metadata name in list order. A null or empty resource list
     * yields an empty list, which is still reported as the result.
     */
    void fetchSkinNames(ResourceList resourceList, NoteServiceCallback callback) {
        List<String> list = new ArrayList<String>();
        List<ResourceInfo> resourceInfos = resourceList.getResources();
        if (resourceInfos != null && !resourceInfos.isEmpty()) {
            for (ResourceInfo instace : resourceInfos) {
                String name = instace.getMetadata().getName();
                if (!TextUtils.isEmpty(name)) {
                    list.add(name);
                }
            }
        }
        handleCallback(callback, list, 0);
    }

    /**
     * Removes the note's attachment directory for this user and, when a thumbnail key is set, the
     * thumbnail file of that name. A null core bean does nothing.
     */
    void removeNoteFiles(String userId, NoteCoreBean coreBean) {
        if (coreBean != null) {
            FileUtil.deleteFile(NoteFileUtil.getAttachmentDir(context, userId, coreBean.getId()));
            if (!TextUtils.isEmpty(coreBean.getThumbnailsFileKey())) {
                File path = new File(NoteFileUtil.getThumbnailDir(context), coreBean.getThumbnailsFileKey());
                path.delete();
            }
        }
    }

    // Marks a note as deleted and records which of its changes were still pending
    private void updateNoteStatus(String userId, String noteId) {
        // The stored server-version row is dropped first, so a later sync does not restore a note
        // that is being recycled.
        noteDao.deleteSync(userId, noteId);
        boolean hasContent = false;
        // Without a user id, "pending" means the core or property row exists. With a user id it
        // means a pending upload record exists. Each check is made before its upload record is
        // deleted on the following line, because the deletion would hide the answer.
        if (TextUtils.isEmpty(userId)) {
            hasContent = (noteDao.getCore(userId, noteId) != null) ? true : false;
        } else {
            hasContent = (noteDao.getUpload(userId, noteId) != null) ? true : false;
        }
        noteDao.deleteUploadCore(userId, noteId);
        boolean hasProperty = false;
        if (TextUtils.isEmpty(userId)) {
            hasProperty = (noteDao.getProperty(userId, noteId) != null) ? true : false;
        } else {
            hasProperty = (noteDao.getUploadProperty(userId, noteId) != null) ? true : false;
        }
        noteDao.deleteUploadProperty(userId, noteId);
        // With nothing pending, a plain delete record is queued. Otherwise a flag record notes
        // which parts still had changes; for example, an unsent content edit with no property
        // change saves contentFlag 1 and propertyFlag 0.
        if (!hasContent && !hasProperty) {
            NoteFailRecord record = new NoteFailRecord();
            record.setNoteId(noteId);
            record.setUserId(userId);
            noteDao.saveUploadDelete(record);
        } else {
            NoteFlagRecord record = new NoteFlagRecord();
            record.setNoteId(noteId);
            record.setUserId(userId);
            record.setContentFlag(hasContent ? 1 : 0);
            record.setPropertyFlag(hasProperty ? 1 : 0);
            noteDao.saveUploadUpdateDelete(record);
        }
        // The property is marked invalid and stamped with the current time, and a missing property
        // row is created so that the mark is always stored.
        NotePropertyBean propertyBean = noteDao.getProperty(userId, noteId);
        if (propertyBean == null) {
            propertyBean = new NotePropertyBean();
            propertyBean.setId(noteId);
            propertyBean.setUserId(userId);
        }
        propertyBean.setInvalid(1);
        propertyBean.setUpdateTime(System.currentTimeMillis());
        noteDao.saveProperty(propertyBean);
    }

    /**
     * Writes the value through setStar on the note's property, creating the row if it is missing,
     * then queues a property upload. A new upload record starts at index -1 and is incremented, so
     * its first saved index is 0; an existing index of 2 becomes 3. The fail count and last fail
     * time are reset so the uploader retries at once.
     */
    private void applyNoteLocalVersion(String userId, String noteId, int version) {
        NotePropertyBean propertyBean = noteDao.getProperty(userId, noteId);
        if (propertyBean == null) {
            propertyBean = new NotePropertyBean();
            propertyBean.setId(noteId);
            propertyBean.setUserId(userId);
        }
        propertyBean.setStar(version);
        propertyBean.setUpdateTime(System.currentTimeMillis());
        noteDao.saveProperty(propertyBean);
        NoteUpdateRecord updateRecord = noteDao.getUploadProperty(userId, noteId);
        if (updateRecord == null) {
            updateRecord = new NoteUpdateRecord();
            updateRecord.setNoteId(noteId);
            updateRecord.setUserId(userId);
            updateRecord.setUpdateIndex(-1);
        }
        updateRecord.setUpdateIndex(updateRecord.getUpdateIndex() + 1);
        updateRecord.setLastFailTime(0L);
        updateRecord.setFailNumber(0);
        noteDao.saveUploadProperty(updateRecord);
    }

    /**
     * Sets the note's group, drops any reminder through cleanNoteEntry, and queues a property
     * upload with the same index bump and fail-count reset as applyNoteLocalVersion.
     */
    private void addLocalNote(String userId, String noteId, String groupId) {
        NotePropertyBean propertyBean = noteDao.getProperty(userId, noteId);
        if (propertyBean == null) {
            propertyBean = new NotePropertyBean();
            propertyBean.setId(noteId);
            propertyBean.setUserId(userId);
        }
        propertyBean.setGroupId(groupId);
        cleanNoteEntry(propertyBean);
        propertyBean.setUpdateTime(System.currentTimeMillis());
        noteDao.saveProperty(propertyBean);
        NoteUpdateRecord updateRecord = noteDao.getUploadProperty(userId, noteId);
        if (updateRecord == null) {
            updateRecord = new NoteUpdateRecord();
            updateRecord.setNoteId(noteId);
            updateRecord.setUserId(userId);
            updateRecord.setUpdateIndex(-1);
        }
        updateRecord.setUpdateIndex(updateRecord.getUpdateIndex() + 1);
        updateRecord.setLastFailTime(0L);
        updateRecord.setFailNumber(0);
        noteDao.saveUploadProperty(updateRecord);
    }

    /**
     * Brings recycled notes back without a server. Each note whose property is missing or invalid
     * becomes valid and gets both content and property upload records. A note that is already
     * valid is skipped by the continue, so its records and alarms are left alone. An existing
     * record is incremented and its fail counters are reset; a new one is saved as built, with
     * index -1.
     */
    private void saveNoteList(String userId, List<NoteCoreBean> beans) {
        List<String> entityIds = new ArrayList<String>();
        for (NoteCoreBean entity : beans) {
            String id = entity.getId();
            entityIds.add(id);
            NotePropertyBean propertyBean = noteDao.getProperty(userId, id);
            if (propertyBean == null) {
                propertyBean = new NotePropertyBean();
                propertyBean.setId(id);
                propertyBean.setUserId(userId);
                noteDao.saveProperty(propertyBean);
            } else if (propertyBean.getInvalid() == 1) {
                propertyBean.setInvalid(0);
                noteDao.saveProperty(propertyBean);
            } else {
                continue;
            }
            NoteUpdateRecord updateRecord = noteDao.getUpload(userId, id);
            if (updateRecord == null) {
                updateRecord = new NoteUpdateRecord(id, userId, -1, 0L, 0);
            } else {
                updateRecord.setFailNumber(0);
                updateRecord.setLastFailTime(0L);
                updateRecord.setUpdateIndex(updateRecord.getUpdateIndex() + 1);
            }
            noteDao.saveUploadCore(updateRecord);
            NoteUpdateRecord propertyRecord = noteDao.getUploadProperty(userId, id);
            if (propertyRecord == null) {
                propertyRecord = new NoteUpdateRecord(id, userId, -1, 0L, 0);
            } else {
                propertyRecord.setFailNumber(0);
                propertyRecord.setLastFailTime(0L);
                propertyRecord.setUpdateIndex(propertyRecord.getUpdateIndex() + 1);
            }
            noteDao.saveUploadProperty(propertyRecord);
            // The alarm follows the stored reminder: a time of 0 cancels it, and any other time
            // re-arms it with the stored cycle.
            long time = propertyBean.getRemindTime();
            int cycle = propertyBean.getRemindCycle();
            if (0L == time) {
                remindManager.cancelAlarm(id);
            } else {
                remindManager.setAlarm(id, time, cycle);
            }
        }
        // Pending update-delete records are cleared for every id in the list, including the
        // skipped notes.
        noteDao.deleteUploadUpdates(userId, entityIds);
    }

    /**
     * Does nothing without a signed-in user. With remote set, it first asks noteSync for a server
     * sync, then starts the content, property, delete and update-delete uploaders, the attachment
     * upload, the group uploader and the key flush, in that order.
     */
    void startSyncTasks(boolean remote) {
        if (null != currentUser) {
            if (remote) {
                noteSync.requestSync();
            }
            folderSync.start();
            attachmentSync.start();
            groupSync.start();
            userSync.start();
            shareSync.upload();
            themeSync.start();
            remindSync.flush();
        }
    }

    // A listed theme needs its id, name, thumbnail, previews, package url and md5; colour slots
    // left empty fall back to the built-in resources.
    boolean isNoteComplete(ThemeInfo theme) {
        // Example: a theme with every string filled but only two previews returns false, because
        // at least three previews are required.
        return !TextUtils.isEmpty(theme.getThemeId())
                && !TextUtils.isEmpty(theme.getThemeName())
                && !TextUtils.isEmpty(theme.getThumbnail())
                && theme.getPreviews() != null
                && theme.getPreviews().size() >= 3
                && !TextUtils.isEmpty(theme.getUrl())
                && !TextUtils.isEmpty(theme.getMd5());
    }

    // A note with a reminder is taken out of its group
    private void clearNoteFlag(NotePropertyBean propertyBean) {
        // The early return leaves the bean untouched when there is no reminder or no group.
        // Otherwise only the in-memory group is cleared, and uploadNoteContent saves the bean
        // afterwards.
        if (0L == propertyBean.getRemindTime() || TextUtils.isEmpty(propertyBean.getGroupId())) {
            return;
        }
        propertyBean.setGroupId(null);

    }

    /**
     * Builds a fresh AppConfig and installs it with NoteRequests.configure. A null country or "cn"
     * selects the Cn server, account and redirect URLs, and any other value selects the Global
     * ones. The region-specific login methods call this before sending their request, so that
     * request goes to the chosen region.
     */
    private void initRequestConfig(String country) {
        AppConfig config = new AppConfig();
        boolean isCN = country == null || country.equals("cn");
        config.setNoteServerUrl(isCN ? BaseConfig.noteServerUrlCn
                : BaseConfig.noteServerUrlGlobal);
        config.setAccountServerUrl(isCN ? BaseConfig.accountServerUrlCn
                : BaseConfig.accountServerUrlGlobal);
        config.setS3RedirectUrl(isCN ? BaseConfig.s3RedirectUrlCn
                : BaseConfig.s3RedirectUrlGlobal);
        config.setLogFolder(CacheDirs.getNetworkLogDir(context).getPath());
        config.setAppChannel("cn00576");
        config.setAppVersion("1.8.3");
        config.setDeviceId(DeviceUtils.getDeviceId());
        config.setDeviceName(DeviceUtils.getDeviceName());
        config.setXPlatform("android");
        config.setDeviceType(DeviceUtils.getDeviceModel());
        config.setDebug(false);
        NoteRequests.configure(config);
    }

    void deleteNotes(String userId, List<String> noteIds) {
        List<NoteCoreBean> removeCoreBeans;
        // The core rows are read before the deletions because they are needed for cleanup after
        // the rows are gone. Only ids that had a core row reach the per-note loop below.
        synchronized (lock) {
            removeCoreBeans = noteDao.listCores(userId, noteIds);
            noteDao.deleteNotesByIds(userId, noteIds);
            noteDao.deleteUploadCores(userId, noteIds);
            noteDao.deleteUploadProperties(userId, noteIds);
            noteDao.deleteUploadUpdates(userId, noteIds);
        }
        // Per-note cleanup runs outside the lock: the alarm, the queued delete and update records,
        // the sync row, the attachment upload rows and finally the files.
        for (NoteCoreBean noteCoreBean : removeCoreBeans) {
            remindManager.cancelAlarm(noteCoreBean.getId());
            noteDao.deleteUploadDeletes(userId, noteCoreBean.getId());
            noteDao.deleteUploadUpdate(userId, noteCoreBean.getId());
            noteDao.deleteSync(userId, noteCoreBean.getId());
            // The attachment upload rows are removed by file path, so files already queued for
            // upload are dropped from the queue before the directory is deleted.
            List<String> filePathList = NoteFiles.listNoteFilePaths(
                    NoteFileUtil.getAttachmentDir(context, userId, noteCoreBean.getId()).getAbsolutePath());
            if (filePathList != null && filePathList.size() != 0) {
                attachmentDao.deleteByPaths(filePathList);
            }
            removeNoteFiles(userId, noteCoreBean);
        }
    }

    /**
     * `currentUser` is cleared right after the token, so any later startSyncTasks call does
     * nothing. Removing the stored country means the next construction falls back to "cn". The
     * notes stay in the store and only their alarms are cancelled, and LOGOUT is broadcast last.
     */
    final void logout(String userId) {
        userDao.clearToken(userId);
        currentUser = null;

        PersistentsMgr.getInstance().remove(PersistentPublicKeys.USER_SESSION);
        PersistentsMgr.getInstance().remove(PersistentPublicKeys.LAST_SYNC_NOTE_TIME);
        PersistentsMgr.getInstance().remove(PersistentPublicKeys.LAST_SYNC_GROUP_TIME);
        PersistentsMgr.getInstance().remove(PersistentPublicKeys.COUNTRY);

        synchronized (lock) {
            List<NoteBean> local = noteDao.listNotesByUser(userId);
            for (NoteBean bean : local) {
                NoteCoreBean coreBean = bean.getCoreBean();
                remindManager.cancelAlarm(coreBean.getId());
            }
        }
        context.sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.LOGOUT"));
    }

    /**
     * Runs CacheCleanTask on the shared thread pool executor with the user id as its only
     * parameter, so it does not wait behind other AsyncTasks.
     */
    private void fetchUser(String userId) {
        CacheCleanTask cacheCleanTask = new CacheCleanTask(this);
        cacheCleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{userId});
    }

    /**
     * Listens for the two stage-change actions and for connectivity changes, all handled by
     * NetworkStateReceiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROAD_CAST_ENTER_BACK_STAGE");
        filter.addAction("BROAD_CAST_ENTER_FRONT_STAGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * Asks the server about the session for the token; LoginCallbackWrapper handles the reply.
     */
    final void fetchAccountInfo(String token) {
        NoteRequests.fetchSession(token, new LoginCallbackWrapper(this));
    }

    /**
     * Returns the persisted country, or "cn" when none is stored.
     */
    private String getStoredCountry() {
        return PersistentsMgr.getInstance().getString(PersistentPublicKeys.COUNTRY, "cn");
    }

    /**
     * Stores the flag that the group-sync code reads.
     */
    void setGroupSyncing(boolean syncing) {
        groupSyncing = syncing;
    }

    /**
     * Always requests a remote note sync as well as the uploads; loginWithProfile calls
     * startSyncTasks(false) directly to skip it.
     */
    final void triggerFullSync() {
        startSyncTasks(true);
    }

    /**
     * Returns the user's active theme as JSON, or null when none is active.
     */
    @Override
    public String getActiveTheme(String userId) {
        ThemeInfo info = themeDao.getActiveTheme(userId);
        return info == null ? null : GsonUtils.toJson(info);
    }

    /**
     * Requests the skin list; UserMetadataListCallback receives the response.
     */
    @Override
    public void loadUserMetadata(NoteServiceCallback callback) {
        NoteRequests.fetchSkin(new UserMetadataListCallback(this, callback));
    }

    /**
     * When userId equals noteSync.getCurrentNoteId(), the call ends with code 1002, sent through
     * onComplete. Otherwise userId is stored in pendingCountry and onSyncStart is called.
     */
    @Override
    public void login(String userId, NoteServiceCallback callback) {
        String currentCountry = noteSync.getCurrentNoteId();
        if (TextUtils.equals(userId, currentCountry)) {
            handleCallback(callback, null, 1002);
        } else {
            pendingCountry = userId;
            handleCallback(callback, null, 0);
        }
    }

    /**
     * Refreshes the session by its sid; LoginSuccessCallback keeps the country and session for the
     * reply.
     */
    public void loginWithSession(Session session, String country, NoteServiceCallback callback) {
        NoteRequests.refreshSession(session.getWpsSid(),
                new LoginSuccessCallback(this, country, session, callback));
    }

    /**
     * Returns one page of recycled notes. Without a user id, page 0 gets every invalid local note
     * and later pages get no data. With a user, the server page is fetched, notes whose server
     * versions differ are marked and downloaded, and the local rows for that page are returned;
     * page 0 also gets the local notes that never reached the server.
     */
    @Override
    public void getRecycledNotes(String userId, int pageNo, int size, NoteServiceCallback callback) {
        List<NoteBean> subList;
        synchronized (lock) {
            // Invalid notes are read once, before the signed-in branch filters them.
            subList = noteDao.listInvalidNotes(userId);
        }
        if (TextUtils.isEmpty(userId)) {
            // Not logged in
            if (pageNo == 0) {
                // Only page 0 carries the local list, because the local recycle bin is not paged.
                handleCallback(callback, subList, 0);
            } else {
                handleCallback(callback, null, 0);
            }
        } else {
            // Keep only the notes that never reached the server
            Iterator<NoteBean> it = subList.iterator();
            // The iterator's remove keeps the loop valid while it drops entries from subList.
            while (it.hasNext()) {
                NoteBean bean = it.next();
                if (bean.getCoreBean().getVersion() != 0) {
                    it.remove();
                }
            }

            // Check remote
            String token = (currentUser == null) ? null : currentUser.getToken();
            // A ResponseFailException from the request is caught by the outer catch and reported
            // as -1.
            ApiResponse response = null;
            try {
                response = NoteApi.getInvalidNotes(token, userId, pageNo, size);

                if (!response.isSuccess()) {
                    handleCallback(callback, null, response.errorCode);
                    return;
                }

                // The response data is cast to NoteVersionList; a payload of another type throws
                // and also ends as -1.
                List<NoteVersion> versions = ((NoteVersionList) response.data).getNoteVersions();

                List<String> ids = new ArrayList<String>();
                List<String> entityIds = new ArrayList<String>();
                synchronized (lock) {
                    // Mark the notes whose server versions differ from the local ones
                    for (NoteVersion nv : versions) {
                        // Every server id is kept in entityIds for the final lookup, while ids
                        // gets only the notes that need a download. Those are notes missing
                        // locally, notes whose content version differs, and notes whose property
                        // is absent with a positive info version or present with a different
                        // version.
                        entityIds.add(nv.getNoteId());
                        NoteBean bean = noteDao.getNote(userId, nv.getNoteId());
                        boolean add = false;
                        if (bean == null) {
                            ids.add(nv.getNoteId());
                            add = true;
                        } else if (bean.getCoreBean().getVersion() != nv.getContentVersion()) {
                            ids.add(nv.getNoteId());
                            add = true;
                        } else { // version matched
                            NotePropertyBean p = bean.getPropertyBean();
                            if (p == null) {
                                if (nv.getInfoVersion() > 0) {
                                    ids.add(nv.getNoteId());
                                    add = true;
                                }
                            } else if (p.getVersion() != nv.getInfoVersion()) {
                                ids.add(nv.getNoteId());
                                add = true;
                            }
                        }
                        if (add) {
                            ServerVersionBean serverVersionBean = noteDao.getSync(userId, nv.getNoteId());
                            if (serverVersionBean == null) {
                                serverVersionBean = new ServerVersionBean();
                            }
                            // A server version of 0 never overwrites a server version already
                            // stored in the sync row.
                            if (nv.getContentVersion() != 0) {
                                serverVersionBean.setServerNoteVersion(nv.getContentVersion());
                            }
                            if (nv.getInfoVersion() != 0) {
                                serverVersionBean.setServerInfoVersion(nv.getInfoVersion());
                            }
                            NoteCoreBean coreBean = noteDao.getCore(userId, nv.getNoteId());
                            if (coreBean == null) {
                                coreBean = new NoteCoreBean();
                                coreBean.setId(nv.getNoteId());
                                coreBean.setUserId(userId);
                            }
                            NotePropertyBean propertyBean = noteDao.getProperty(userId, nv.getNoteId());
                            if (propertyBean == null) {
                                propertyBean = new NotePropertyBean();
                                propertyBean.setId(nv.getNoteId());
                                propertyBean.setUserId(userId);
                            }
                            // The sync row is stored only when a non-zero server version differs
                            // from the local one. For example, local content 5 and property 1
                            // against server 5 and 2 matches on content but differs on info, so
                            // the property is marked invalid, pending delete and update records
                            // are cleared, and the row is saved for doSync.
                            if ((nv.getContentVersion() != 0 && coreBean.getVersion() != nv.getContentVersion())
                                    || (nv.getInfoVersion() != 0 && propertyBean.getVersion() != nv.getInfoVersion())) {
                                propertyBean.setInvalid(1);
                                noteDao.saveProperty(propertyBean);
                                noteDao.deleteUploadDeletes(userId, nv.getNoteId());
                                noteDao.deleteUploadUpdate(userId, nv.getNoteId());
                                serverVersionBean.setCoreBean(coreBean);
                                serverVersionBean.setPropertyBean(propertyBean);
                                noteDao.saveSync(serverVersionBean);
                            }
                        }
                    }
                }
                // sync
                if (ids.size() > 0) {
                    // doSync runs on the calling thread; any exception ends the call with -1
                    // before the result is built.
                    try {
                        noteSync.doSync();
                    } catch (Exception e) {
                        handleCallback(callback, null, -1);
                        return;
                    }
                }

                List<NoteBean> result;

                // Reading the rows after doSync returns the downloaded versions for the server
                // ids, and page 0 appends the never-uploaded local notes.
                synchronized (lock) {
                    // merge sub list
                    result = noteDao.listNotesByIds(userId, entityIds);
                    if (pageNo == 0) {
                        result.addAll(subList);
                    }
                }
                handleCallback(callback, result, 0);
            } catch (Exception e) {
                e.printStackTrace();
                handleCallback(callback, null, -1);
            }
        }
    }

    /**
     * Signs in with the user id through loginBySession; SessionCallback handles the reply.
     */
    @Override
    public void loginWithToken(String userId, NoteServiceCallback callback) {
        NoteRequests.loginBySession(userId, new SessionCallback(this, callback));
    }

    /**
     * Applies the value to one note under the lock, then starts a sync and reports success without
     * waiting for the upload.
     */
    @Override
    public void updateNoteLocalVersion(String userId, String noteId, int version,
                                       NoteServiceCallback callback) {
        synchronized (lock) {
            applyNoteLocalVersion(userId, noteId, version);
        }
        triggerFullSync();
        handleCallback(callback, null, 0);
    }

    /**
     * Saves the reminder time and cycle, drops the group through clearNoteFlag when a reminder is
     * set, and queues a property upload. The alarm is updated after the lock is released: 0
     * cancels it, any other time sets it with the cycle.
     */
    @Override
    public void uploadNoteContent(String userId, String noteId, long remindTime, int remindCycle, NoteServiceCallback callback) {
        synchronized (lock) {
            NotePropertyBean propertyBean = noteDao.getProperty(userId, noteId);
            if (propertyBean == null) {
                propertyBean = new NotePropertyBean();
                propertyBean.setId(noteId);
                propertyBean.setUserId(userId);
            }
            propertyBean.setRemindTime(remindTime);
            propertyBean.setRemindCycle(remindCycle);
            clearNoteFlag(propertyBean);
            propertyBean.setUpdateTime(System.currentTimeMillis());
            noteDao.saveProperty(propertyBean);
            NoteUpdateRecord updateRecord = noteDao.getUploadProperty(userId, noteId);
            if (updateRecord == null) {
                updateRecord = new NoteUpdateRecord();
                updateRecord.setNoteId(noteId);
                updateRecord.setUserId(userId);
                updateRecord.setUpdateIndex(-1);
            }
            updateRecord.setUpdateIndex(updateRecord.getUpdateIndex() + 1);
            updateRecord.setLastFailTime(0L);
            updateRecord.setFailNumber(0);
            noteDao.saveUploadProperty(updateRecord);
        }
        if (0L == remindTime) {
            remindManager.cancelAlarm(noteId);
        } else {
            remindManager.setAlarm(noteId, remindTime, remindCycle);
        }
        triggerFullSync();
        handleCallback(callback, null, 0);
    }

    /**
     * Signs in with password; RefreshSessionCallback handles the reply.
     */
    @Override
    public void loginWithPassword(String userId, String password, NoteServiceCallback callback) {
        NoteRequests.login(userId, password, new RefreshSessionCallback(this, callback));
    }

    /**
     * Points the requests at the given country before signing in, so the login and everything
     * after it use that region until the config changes again.
     */
    @Override
    public void loginWithPasswordInRegion(String userId, String password, String country,
                                          NoteServiceCallback callback) {
        initRequestConfig(country);
        NoteRequests.login(userId, password, new SessionRenewCallback(this, country, callback));
    }

    /**
     * Checks the account and code first; SetUserInfoCallback keeps the password and extra for the
     * next step.
     */
    @Override
    public void loginWithVerification(String account, String password, String code, String extra,
                                      NoteServiceCallback callback) {
        NoteRequests.checkSession(account, code,
                new SetUserInfoCallback(this, account, password, code, extra, callback));
    }

    /**
     * Registers a session with the default endpoints; SessionRegisterCallback handles the reply.
     */
    @Override
    public void loginWithAccount(String account, String password, String verifyCode, String verifyKey,
                                 String deviceId, boolean keepLogin, NoteServiceCallback callback) {
        NoteRequests.registerSession(account, password, verifyCode, verifyKey, deviceId, keepLogin,
                new SessionRegisterCallback(this, callback));
    }

    /**
     * As loginWithAccount, but after switching the endpoints to the given country.
     */
    @Override
    public void loginWithAccountInRegion(String account, String password, String verifyCode, String verifyKey,
                                         String deviceId, boolean keepLogin, String country,
                                         NoteServiceCallback callback) {
        initRequestConfig(country);
        NoteRequests.registerSession(account, password, verifyCode, verifyKey, deviceId,
                keepLogin, new SessionSyncCallback(this, country, callback));
    }

    @Override
    public void uploadImage(String userId, String appId, String fileId, String localFile, NoteServiceCallback callback) {
        // The image size is read from the decoded bitmap before upload; the crop is the whole image.
        Bitmap localFileBitmap = BitmapFactory.decodeFile(localFile);
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, which ends the
        // call with -1 before any request is sent.
        if (localFileBitmap == null) {
            handleCallback(callback, null, -1);
            return;
        }
        NoteRequests.uploadAvatar(localFile, userId, appId, 0, 0, localFileBitmap.getWidth(), localFileBitmap.getHeight(),
                new UserInfoCallback(this, userId, appId, fileId, callback));
    }

    /**
     * Switches endpoints to the country, then signs in through loginBySession.
     */
    @Override
    public void loginWithTokenInRegion(String userId, String country, NoteServiceCallback callback) {
        initRequestConfig(country);
        NoteRequests.loginBySession(userId, new LoginWithTokenCallback(this, country, callback));
    }

    /**
     * A note without a pending content upload record reports success at once with no request.
     * Otherwise the content version is fetched, and NoteDownloadCallback takes over with the note,
     * user and token.
     */
    @Override
    public void syncNoteContent(String token, String userId, String noteId, NoteServiceCallback callback) {
        NoteUpdateRecord record = null;
        synchronized (lock) {
            record = noteDao.getUpload(userId, noteId);
        }
        if (record == null) {
            handleCallback(callback, null, 0);
            return;
        }
        NoteRequests.fetchContentVersion(token, noteId, new NoteDownloadCallback(this, noteId, callback, userId, token));
    }

    /**
     * Passes the group move to verifyDownload; ProgressCallbackWrapper relays the reply.
     */
    @Override
    public void moveRemoteNotes(String userId, String updateToken, String originGroupId, String targetGroupId,
                                NoteServiceCallback callback) {
        NoteRequests.verifyDownload(userId, updateToken, originGroupId, targetGroupId,
                new ProgressCallbackWrapper(this, callback));
    }

    /**
     * Passes the group copy to downloadFile; CallbackWrapper relays the reply.
     */
    @Override
    public void copyRemoteNotes(String userId, String updateToken, String originGroupId, String targetGroupId,
                                NoteServiceCallback callback) {
        NoteRequests.downloadFile(userId, updateToken, originGroupId, targetGroupId,
                new CallbackWrapper(this, callback));
    }

    /**
     * Parses the JSON into a ThemeInfo and stores it as given, then reports success.
     */
    @Override
    public void saveTheme(String themeStr, NoteServiceCallback callback) {
        ThemeInfo theme = GsonUtils.fromJson(themeStr, ThemeInfo.class);
        themeDao.saveTheme(theme);
        handleCallback(callback, null, 0);
    }

    /**
     * An enable value of 1 activates the theme and caches its JSON under the user's active-theme
     * key, or null when activation returns no theme. Any other value deactivates it and removes
     * the key. THEME_SWITCHING is broadcast in both cases.
     */
    @Override
    public void switchTheme(String userId, String themeId, int enable, NoteServiceCallback callback) {
        String key = ThemeKeys.getActiveThemeKey(userId);
        if (enable == 1) {
            ThemeInfo info = themeDao.activateTheme(userId, themeId);
            PersistentsMgr.getInstance().put(key, info == null ? null : GsonUtils.toJson(info));
        } else {
            themeDao.deactivateTheme(userId, themeId);
            PersistentsMgr.getInstance().remove(key);
        }
        context.sendBroadcast(new Intent("cn.norvavio.note.base.broadcast.THEME_SWITCHING"));
        handleCallback(callback, null, 0);
    }

    /**
     * Queues one file for upload with clean fail counters; sync true starts the uploaders right
     * away, otherwise the file waits for the next full sync.
     */
    @Override
    public void addAttachment(String userId, String name, String path, boolean sync,
                              NoteServiceCallback callback) {
        FileUploadRecord bean = new FileUploadRecord();
        bean.setFileKey(name);
        bean.setFilePath(path);
        bean.setUserId(userId);
        bean.setLastFailTime(0L);
        bean.setFailNumber(0);
        attachmentDao.insert(bean);
        if (sync) {
            triggerFullSync();
        }
        handleCallback(callback, null, 0);
    }

    /**
     * Without remote, the local logout runs at once and success is reported. With remote, the
     * server sign-out goes first, and LogoutCallback receives the user id for what follows.
     */
    @Override
    public void signOut(String token, String userId, boolean remote, NoteServiceCallback callback) {
        if (!remote) {
            logout(userId);
            handleCallback(callback, null, 0);
        } else {
            NoteRequests.signOut(token, new LogoutCallback(this, userId, callback));
        }
    }

    /**
     * Looks the ids up with listNotesOutsideGroups under the lock and reports the list.
     */
    @Override
    public void getNotesByIds(String userId, List<String> updateTokens, NoteServiceCallback callback) {
        List<NoteBean> notes;
        synchronized (lock) {
            notes = noteDao.listNotesOutsideGroups(userId, updateTokens);
        }
        handleCallback(callback, notes, 0);
    }

    /**
     * All notes are updated under one lock hold and a single sync follows.
     */
    @Override
    public void updateNotesLocalVersion(String userId, List<String> localIds, int version, NoteServiceCallback callback) {
        synchronized (lock) {
            for (String localId : localIds) {
                applyNoteLocalVersion(userId, localId, version);
            }
        }
        triggerFullSync();
        handleCallback(callback, null, 0);
    }

    /**
     * Moves each note into the group under one lock hold; reminders on those notes are dropped by
     * cleanNoteEntry.
     */
    @Override
    public void moveNotesToGroup(String userId, List<String> localIds, String groupId, NoteServiceCallback callback) {
        synchronized (lock) {
            for (String localId : localIds) {
                addLocalNote(userId, localId, groupId);
            }
        }
        triggerFullSync();
        handleCallback(callback, null, 0);
    }

    /**
     * Returns the signed-in user as JSON, or null when signed out.
     */
    @Override
    public String getUserInfo() {
        return currentUser == null ? null : GsonUtils.toJson(currentUser);
    }

    /**
     * Requests the default skin; SkinCallback handles the reply.
     */
    @Override
    public void refreshUserInfo(NoteServiceCallback callback) {
        NoteRequests.fetchDefaultSkin(new SkinCallback(this, callback));
    }

    /**
     * True exactly while `currentUser` is set.
     */
    @Override
    public boolean isLoggedIn() {
        return currentUser != null;
    }

    /**
     * Clears pendingCountry whatever userId is passed.
     */
    @Override
    public void clearPendingCountry(String userId, NoteServiceCallback callback) {
        pendingCountry = null;
        handleCallback(callback, null, 0);
    }

    @Override
    public void loginWithProfile(String body, String country, NoteServiceCallback callback) {
        UserProfile userProfile;
        String sid;
        // The body must hold a "userProfile" object and an "ssid" string. A missing one throws
        // JSONException and ends with -1 before anything is saved.
        try {
            JSONObject json = new JSONObject(body);
            String data = json.getJSONObject("userProfile").toString();
            userProfile = GsonUtils.fromJson(data, UserProfile.class);

            sid = json.getString("ssid");

            UserLoginHelper.saveUserProfile(userProfile);
        } catch (JSONException e) {
            e.printStackTrace();
            handleCallback(callback, null, -1);
            return;
        }

        // The country is persisted before anything else so a later construction picks the same
        // endpoints; the current request config is left as it is.
        PersistentsMgr.getInstance().put(PersistentPublicKeys.COUNTRY, country);

        final String userId = AccountUtil.buildUserId(userProfile.userid,
                country);

        UserInfo bean = new UserInfo();
        bean.setUserId(userId);
        bean.setToken(sid);
        bean.setAvatar(userProfile.pic);
        bean.setNick(userProfile.nickname);

        // The row is saved directly instead of through saveUser, so `currentUser` stays unset
        // until the notes below are moved. Until then startSyncTasks does nothing.
        userDao.saveUser(bean);
        sessionReady = true;

        // Notes stored with a null user belong to the signed-out state, and each one is re-keyed
        // to the new user id under the lock.
        synchronized (lock) {
            // move the notes written before login to the new user
            List<NoteBean> list = noteDao.listNotesByUser((String) null);
            if (list == null || list.size() == 0) {
                // no local notes
            } else {
                List<String> modifys = new ArrayList<String>();
                List<FileUploadRecord> beans = new ArrayList<FileUploadRecord>();
                for (NoteBean n : list) {
                    NoteCoreBean coreBean = n.getCoreBean();
                    coreBean.setUserId(userId);
                    NotePropertyBean propertyBean = n.getPropertyBean();
                    propertyBean.setUserId(userId);
                    String appId = coreBean.getId();
                    modifys.add(appId);
                    // A failed rename is counted as a statistic and the old folder is kept, so
                    // its files are not lost.
                    if (!NoteFileUtil.getAttachmentDir(context, null, appId).renameTo(
                            NoteFileUtil.getAttachmentDir(context, userId, appId))) {
                        Statistics.recordEvent("note_after_login_rename_folder_fail");
                    } else {
                        FileUtil.deleteFile(NoteFileUtil.getAttachmentDir(context, null, appId));
                    }
                    // Each pending record is re-keyed by deleting the null-user row and saving it
                    // again under the new user, with fail counters reset. The same is done for the
                    // property and update-delete records below.
                    NoteUpdateRecord updateRecord = noteDao.getUpload(null, appId);
                    if (updateRecord != null) {
                        updateRecord.setUserId(userId);
                        updateRecord.setLastFailTime(0L);
                        updateRecord.setFailNumber(0);
                        noteDao.deleteUploadCore(null, appId);
                        noteDao.saveUploadCore(updateRecord);
                    }
                    updateRecord = noteDao.getUploadProperty(null, appId);
                    if (updateRecord != null) {
                        updateRecord.setUserId(userId);
                        updateRecord.setLastFailTime(0L);
                        updateRecord.setFailNumber(0);
                        noteDao.deleteUploadProperty(null, appId);
                        noteDao.saveUploadProperty(updateRecord);
                    }
                    NoteFlagRecord flagRecord = noteDao.getUploadUpdateDelete(null, appId);
                    if (flagRecord != null) {
                        flagRecord.setUserId(userId);
                        flagRecord.setLastFailTime(0L);
                        flagRecord.setFailNumber(0);
                        noteDao.deleteUploadUpdate(null, appId);
                        noteDao.saveUploadUpdateDelete(flagRecord);
                    }

                    // Files are listed from the new user's directory, so after a failed rename
                    // nothing is found there. Each entry gives the path in slot 0 and the file key
                    // in slot 1.
                    List attachmentFiles = NoteFiles.listNoteFileEntries(NoteFileUtil.getAttachmentDir(context, userId, appId)
                            .getAbsolutePath());
                    if (attachmentFiles != null
                            && attachmentFiles.size() != 0) {
                        for (String[] strs : (List<String[]>) attachmentFiles) {
                            FileUploadRecord attachmentBean = new FileUploadRecord();
                            attachmentBean.setFilePath(strs[0]);
                            attachmentBean.setFileKey(strs[1]);
                            attachmentBean.setUserId(userId);
                            beans.add(attachmentBean);
                        }
                    }

                    // The thumbnail is queued only if its file exists on disk.
                    if (!TextUtils.isEmpty(coreBean.getThumbnailsFileKey())) {
                        File uploadFile = new File(NoteFileUtil.getThumbnailDir(context),
                                coreBean.getThumbnailsFileKey());
                        if (uploadFile.exists()) {
                            FileUploadRecord uploadRecord = new FileUploadRecord();
                            uploadRecord.setFilePath(uploadFile.getAbsolutePath());
                            uploadRecord.setFileKey(coreBean.getThumbnailsFileKey());
                            uploadRecord.setUserId(userId);
                            beans.add(uploadRecord);
                        }
                    }
                }
                // The null-user rows are removed first, then saveNotes writes the same beans,
                // which now carry the new user id.
                noteDao.deleteNotesByIds(null, modifys);
                noteDao.saveNotes(list);
                if (beans.size() != 0) {
                    attachmentDao.insertAll(beans);
                }
            }

        }

        // Groups with a null user are moved the same way, outside the lock, and only when there
        // are some.
        List<ItemSyncBean> groups = groupDao.listGroups((String) null);
        List<String> updateTokens = new ArrayList<String>();
        for (ItemSyncBean group : groups) {
            group.setUserId(userId);
            updateTokens.add(group.getItemId());
        }
        if (groups.size() != 0) {
            groupDao.deleteGroups(null, updateTokens);
            groupDao.saveGroups(groups);
        }

        // The session is persisted and `currentUser` is published only after all moves, so the
        // syncers started next see the migrated data; no remote note sync is requested here.
        PersistentsMgr.getInstance().put(PersistentPublicKeys.USER_SESSION,
                GsonUtils.toJson(bean));
        currentUser = bean;

        // sync when login
        startSyncTasks(false);
        // LOGIN_SUCCESS is broadcast before the callback reports success.
        context.sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.LOGIN_SUCCESS"));
        handleCallback(callback, null, 0);
    }

    @Override
    public void syncNotes(String userId, String token, boolean needodd, NoteServiceCallback callback) {
        // Fetches only changes since the last sync time. needodd, or a gap of more than 24 hours
        // (86,400,000 ms) in either direction, forces time 0. For example, a stored time from 25
        // hours ago becomes 0, and so does the default 0, since its gap far exceeds a day.
        long time = PersistentsMgr.getInstance().getLong(PersistentPublicKeys.LAST_SYNC_NOTE_TIME, 0L);
        long nowTime = System.currentTimeMillis();
        if (needodd || Math.abs(nowTime - time) > 24 * 3600 * 1000L) {
            time = 0L;
        }
        NoteRequests.fetchNoteById(userId, time, new NoteSyncCallback(this, token, callback));
    }

    @Override
    public void syncGroups(String userId, String token, boolean needodd, NoteServiceCallback callback) {
        // Same rule as syncNotes, using the group sync time.
        long time = PersistentsMgr.getInstance().getLong(PersistentPublicKeys.LAST_SYNC_GROUP_TIME, 0L);
        long nowTime = System.currentTimeMillis();
        if (needodd || Math.abs(nowTime - time) > 24 * 3600 * 1000L) {
            time = 0L;
        }
        NoteRequests.fetchNoteGroup(userId, time, new GroupSyncCallback(this, token, callback));
    }

    /**
     * Moves a single note under the lock, then syncs and reports success.
     */
    @Override
    public void moveNoteToGroup(String userId, String noteId, String groupId, NoteServiceCallback callback) {
        synchronized (lock) {
            addLocalNote(userId, noteId, groupId);
        }
        triggerFullSync();
        handleCallback(callback, null, 0);
    }

    @Override
    public void setNoteCover(String userId, String token, String cover, NoteServiceCallback callback) {
        synchronized (lock) {
            // The token argument is passed as the note id to getCore. Only the core row changes;
            // no upload record is bumped and no sync is started.
            NoteCoreBean core = noteDao.getCore(userId, token);
            if (core != null) {
                core.setThumbnailsFileKey(cover);
                noteDao.saveCore(core);
            }
        }
        handleCallback(callback, null, 0);
    }

    @Override
    public void restoreNotes(String userId, List<String> updateTokens,
                             NoteServiceCallback callback) {
        // A null or empty list reports success with nothing done.
        if (updateTokens == null || updateTokens.size() == 0) {
            handleCallback(callback, null, 0);
            return;
        }
            // The pending update-delete records are read under the lock but acted on outside it.
            List<NoteFlagRecord> flagList;
            synchronized (lock) {
                flagList = noteDao.listUploadUpdates(userId);
            }
            // Pending update-deletes are pushed first so they reach the server before the restore.
            // The 100 ms initial sleep gives the uploader time to start, then isRunning is polled
            // every 100 ms for at most 30000 ms, about 300 polls. This blocks the calling thread,
            // and the restore goes ahead even if the uploader is still running.
            if (flagList.size() > 0) {
                userSync.start();
                // wait up to 30 seconds for the pending deletes to be uploaded
                SystemClock.sleep(100);
                int maxTime = 30000;
                int sleepTime = 100;
                while (userSync.isRunning() && maxTime > 0) {
                    SystemClock.sleep(sleepTime);
                    maxTime -= sleepTime;
                }
            }
            if (TextUtils.isEmpty(userId)) {
                // local restore
                synchronized (lock) {
                    // Without a user id, the restore is local only and saveNoteList revalidates
                    // the notes.
                    List<NoteCoreBean> list = noteDao.listCores(userId, updateTokens);
                    saveNoteList(userId, list);
                }
                handleCallback(callback, null, 0);
            } else {
                try {
                    String token = (currentUser == null) ? null : currentUser.getToken();
                    // The server reports each note's state. Notes with valid 2 are moved from pass
                    // to removed. If none are left, the result is 1003; if some were dropped, it
                    // is 1004 with nothing restored. For example, 3 ids with one at valid 2 leave
                    // 2 in pass, which gives 1004.
                    ApiResponse response = NoteApi.getNoteInfo(token, updateTokens);
                    if (!response.isSuccess()) {
                        handleCallback(callback, null, response.errorCode);
                        return;
                    }
                    List<NoteInfo> notes = ((NoteInfoList) response.data).getNoteInfos();
                    List<String> pass = new ArrayList<String>(updateTokens);
                    List<String> removed = new ArrayList<String>();
                    for (NoteInfo info : notes) {
                        if (info.getValid() == 2) {
                            pass.remove(info.getNoteId());
                            removed.add(info.getNoteId());
                        }
                    }
                    if (pass.size() == 0) {
                        handleCallback(callback, removed, 1003);
                    } else if (pass.size() != updateTokens.size()) {
                        handleCallback(callback, removed, 1004);
                    } else {
                        // All notes are accepted, so deleteUserNotes is sent for them before any
                        // local change. On failure its error code is reported and local data stays
                        // untouched.
                        ApiResponse response1 = NoteApi.deleteUserNotes(token, userId, pass);
                        if (!response1.isSuccess()) {
                            handleCallback(callback, null, response1.errorCode);
                            return;
                        }
                        // Each note's property is made valid, creating it if missing, and its
                        // alarm is re-armed from the stored reminder. Unlike saveNoteList, no
                        // upload record is bumped here.
                        synchronized (lock) {
                            for (String id : updateTokens) {
                                NotePropertyBean propertyBean = noteDao.getProperty(userId, id);
                                if (propertyBean == null) {
                                    propertyBean = new NotePropertyBean();
                                    propertyBean.setId(id);
                                    propertyBean.setUserId(userId);
                                    noteDao.saveProperty(propertyBean);
                                } else if (propertyBean.getInvalid() == 1) {
                                    propertyBean.setInvalid(0);
                                    noteDao.saveProperty(propertyBean);
                                }
                                long time = propertyBean.getRemindTime();
                                int cycle = propertyBean.getRemindCycle();
                                if (0L == time) {
                                    remindManager.cancelAlarm(id);
                                    continue;
                                }
                                remindManager.setAlarm(id, time, cycle);
                            }
                            noteDao.deleteUploadUpdates(userId, updateTokens);
                        }
                        handleCallback(callback, null, 0);
                    }
                } catch (ResponseFailException e) {
                    // Only ResponseFailException is caught; other exceptions from these calls
                    // leave the method with no callback.
                    e.printStackTrace();
                    handleCallback(callback, null, -1);
                }
            }
    }

    /**
     * Uses the instance monitor rather than `lock`, so checking and starting the thread is one
     * step and at most one CacheCleanThread is alive at a time.
     */
    @Override
    public void cleanCache() {
        synchronized (this) {
            if (syncThread == null || !syncThread.isAlive()) {
                syncThread = new CacheCleanThread(this);
                syncThread.start();
            }
        }
    }

    /**
     * Reports every note of the user, read under the lock.
     */
    @Override
    public void getAllNotes(String userId, NoteServiceCallback callback) {
        List<NoteBean> list = null;
        synchronized (lock) {
            list = noteDao.listNotesByUser(userId);
        }
        handleCallback(callback, list, 0);
    }

    /**
     * Reports the notes that listRemindableNotes returns.
     */
    @Override
    public void getRemindNotes(String userId, NoteServiceCallback callback) {
        List<NoteBean> beans = null;
        synchronized (lock) {
            beans = noteDao.listRemindableNotes(userId);
        }
        handleCallback(callback, beans, 0);
    }

    /**
     * Reports the notes that listNotesWithoutGroup returns.
     */
    @Override
    public void getValidNotes(String userId, NoteServiceCallback callback) {
        List<NoteBean> beans = null;
        synchronized (lock) {
            beans = noteDao.listNotesWithoutGroup(userId);
        }
        handleCallback(callback, beans, 0);
    }

    /**
     * Reports the user's notes in one group.
     */
    @Override
    public void getNotesInGroup(String userId, String groupId, NoteServiceCallback callback) {
        List<NoteBean> beans = null;
        synchronized (lock) {
            beans = noteDao.listNotesByGroup(userId, groupId);
        }
        handleCallback(callback, beans, 0);
    }

    /**
     * Reads the groups without taking the lock.
     */
    @Override
    public void getGroups(String userId, NoteServiceCallback callback) {
        List<ItemSyncBean> list = null;
        list = groupDao.listGroups(userId);
        handleCallback(callback, list, 0);
    }

    /**
     * A missing property gives code -1 with no payload, so only onComplete fires.
     */
    @Override
    public void getNoteProperty(String userId, String noteId, NoteServiceCallback callback) {
        NotePropertyBean propertyBean = null;
        int result;
        synchronized (lock) {
            propertyBean = noteDao.getProperty(userId, noteId);
            result = propertyBean == null ? -1 : 0;
        }
        handleCallback(callback, propertyBean, result);
    }

    /**
     * A missing note gives code -1 with no payload, so only onComplete fires.
     */
    @Override
    public void getNote(String userId, String noteId, NoteServiceCallback callback) {
        NoteBean noteBean = null;
        int result;
        synchronized (lock) {
            noteBean = noteDao.getNote(userId, noteId);
            result = noteBean == null ? -1 : 0;
        }
        handleCallback(callback, noteBean, result);
    }

    /**
     * Parses the list with NoteListTypeToken and stores it as given; no upload records are queued.
     */
    @Override
    public void saveNotes(String json, NoteServiceCallback callback) {
        List<NoteBean> list = GsonUtils.fromJsonByToken(json, new NoteListTypeToken(this));
        synchronized (lock) {
            noteDao.saveNotes(list);
        }
        handleCallback(callback, null, 0);
    }

    /**
     * A missing group gives code -1 and no payload.
     */
    @Override
    public void getGroup(String userId, String groupId, NoteServiceCallback callback) {
        ItemSyncBean group = groupDao.getGroup(userId, groupId);
        handleCallback(callback, group, group == null ? -1 : 0);
    }

    @Override
    public void saveNote(String userId, String json, boolean sync,
                         NoteServiceCallback callback) {
        synchronized (lock) {
            // The version is taken from the stored core rather than the JSON, so a caller cannot
            // change it. The update time and user id are set here before saving.
            NoteCoreBean coreBean = GsonUtils.fromJson(json, NoteCoreBean.class);

            // update local db
            coreBean.setVersion(
                    noteDao.getCoreVersion(userId, coreBean.getId()));
            coreBean.setUpdateTime(System.currentTimeMillis());
            coreBean.setUserId(userId);
            noteDao.saveCore(coreBean);

            // Saving a note revives it: a missing property is created and an invalid one becomes
            // valid.
            NotePropertyBean propertyBean = noteDao.getProperty(userId,
                    coreBean.getId());
            if (propertyBean == null) {
                propertyBean = new NotePropertyBean();
                propertyBean.setId(coreBean.getId());
                propertyBean.setUserId(userId);
                noteDao.saveProperty(propertyBean);
            } else if (1 == propertyBean.getInvalid()) {
                propertyBean.setInvalid(0);
                noteDao.saveProperty(propertyBean);
            }
            // Queues a content upload. A first save gets index 0 and later saves increment it,
            // with fail counters reset.
            NoteUpdateRecord updateRecord = noteDao.getUpload(userId,
                    coreBean.getId());
            if (updateRecord == null) {
                updateRecord = new NoteUpdateRecord();
                updateRecord.setNoteId(coreBean.getId());
                updateRecord.setUserId(userId);
                updateRecord.setUpdateIndex(-1);
            }
            updateRecord.setUpdateIndex(updateRecord.getUpdateIndex() + 1);
            updateRecord.setLastFailTime(0L);
            updateRecord.setFailNumber(0);
            noteDao.saveUploadCore(updateRecord);
        }
        if (sync) {
            triggerFullSync();
        }
        handleCallback(callback, null, 0);
    }

    @Override
    public void updateNoteProperty(String userId, String localNoteId,
                                   String json, NoteServiceCallback callback) {
        synchronized (lock) {
            // The parsed core gets its stored version, current time and user. An empty summary
            // takes the removal path instead of saving it.
            NoteCoreBean coreBean = GsonUtils.fromJson(json, NoteCoreBean.class);
            // update local db
            coreBean.setVersion(noteDao.getCoreVersion(userId,
                    coreBean.getId()));
            coreBean.setUpdateTime(System.currentTimeMillis());
            coreBean.setUserId(userId);
            if (TextUtils.isEmpty(coreBean.getSummary())) {
                NoteCoreBean note = noteDao.getCore(userId, localNoteId);
                // A note with no core row or version 0 was never uploaded, so it is deleted
                // outright (deleteNotes re-enters the held lock). An uploaded note is recycled by
                // updateNoteStatus so the server learns of it.
                if (note == null) {
                    deleteNotes(userId, Collections.singletonList(localNoteId));
                } else if (note.getVersion() == 0) {
                    deleteNotes(userId, Collections.singletonList(localNoteId));
                } else {
                    updateNoteStatus(userId, localNoteId);
                }
            } else {
                noteDao.saveCore(coreBean);
                updateNoteStatus(userId, localNoteId);
            }
        }
        // Sync runs only for a signed-in user id; local-only notes have nothing to upload.
        if (!TextUtils.isEmpty(userId)) {
            triggerFullSync();
        }
        handleCallback(callback, null, 0);
    }

    @Override
    public void recycleNote(String userId, String updateToken, NoteServiceCallback callback) {
        // Recycles the note under the lock, cancels its alarm, and syncs only when a user id is
        // given.
        synchronized (lock) {
            updateNoteStatus(userId, updateToken);
        }
        remindManager.cancelAlarm(updateToken);
        if (!TextUtils.isEmpty(userId)) {
            triggerFullSync();
        }
        handleCallback(callback, null, 0);
    }

    @Override
    public void recycleNotes(String userId, List<String> noteIds, NoteServiceCallback callback) {
        // Recycles all notes in one lock hold, then cancels each alarm outside it.
        synchronized (lock) {
            for (String noteId : noteIds) {
                updateNoteStatus(userId, noteId);
            }
        }
        for (String noteId : noteIds) {
            remindManager.cancelAlarm(noteId);
        }
        if (!TextUtils.isEmpty(userId)) {
            triggerFullSync();
        }
        handleCallback(callback, null, 0);
    }

    @Override
    public void removeNotes(String userId, List<String> noteIds, NoteServiceCallback callback) {
        // An empty or null list reports success. Without a user id, the notes are deleted locally.
        // With one, the server recycle bin is cleaned first and local rows go only after it
        // succeeds.
        if (noteIds != null && noteIds.size() != 0) {
            if (TextUtils.isEmpty(userId)) {
                deleteNotes(userId, noteIds);
                handleCallback(callback, null, 0);
            } else {
                String token = (currentUser == null) ? null : currentUser.getToken();
                try {
                    ApiResponse response = NoteApi.cleanRecycleBin(token, userId, noteIds);
                    if (response.isSuccess()) {
                        deleteNotes(userId, noteIds);
                        handleCallback(callback, null, 0);
                    } else {
                        handleCallback(callback, null, response.errorCode);
                    }
                } catch (ResponseFailException e) {
                    e.printStackTrace();
                    handleCallback(callback, null, -1);
                }
            }
        } else {
            handleCallback(callback, null, 0);
        }
    }

    @Override
    public void deleteGroup(String sessionId, String remoteGroupId, NoteServiceCallback callback) {
        if (TextUtils.isEmpty(sessionId)) {
            groupDao.deleteGroup(sessionId, remoteGroupId);
        } else {
            groupDao.invalidateGroup(sessionId, remoteGroupId);
        }
        triggerFullSync();
        handleCallback(callback, null, 0);
    }

    @Override
    public void saveGroup(String userId, String json, NoteServiceCallback callback) {
        // The parsed group gets the user id and current time, and the same bean is returned as the
        // result.
        ItemSyncBean bean = GsonUtils.fromJson(json, ItemSyncBean.class);
        bean.setUserId(userId);
        bean.setUpdateTime(System.currentTimeMillis());
        // Raising the upload status queues the new or renamed group for upload.
        groupDao.increaseUploadStatus(bean);
        triggerFullSync();
        handleCallback(callback, bean, 0);
    }

    @Override
    public void hasNotes(String remoteId, List<String> localIds, NoteServiceCallback callback) {
        boolean succ;
        synchronized (lock) {
            succ = noteDao.hasNotes(remoteId, localIds);
        }
        handleCallback(callback, Boolean.valueOf(succ), 0);
    }

    @Override
    public void commitNote(String updateToken, String noteInfo,
                           NoteServiceCallback callback) {
        // Succeeds only when pendingResults has an entry for the parsed note id. That entry is
        // removed and supplies the version and update time, and the core is saved with its upload
        // record deleted so it is not uploaded again. Without an entry, -1 is reported.
        NoteCoreBean coreBean = GsonUtils.fromJson(noteInfo, NoteCoreBean.class);
        boolean succ = false;
        if (pendingResults.containsKey(coreBean.getId())) {
            Object[] value = pendingResults.remove(coreBean.getId());
            coreBean.setVersion(((Integer) value[0]).intValue());
            coreBean.setUpdateTime(((Long) value[1]).longValue());
            coreBean.setUserId(updateToken);
            synchronized (lock) {
                noteDao.saveCore(coreBean);
                noteDao.deleteUploadCore(updateToken, coreBean.getId());
                succ = true;
            }
        }
        if (succ) {
            handleCallback(callback, null, 0);
        } else {
            handleCallback(callback, null, -1);
        }

    }

    @Override
    public void getThemes(String updateToken, NoteServiceCallback callback) {
        List<ThemeInfo> themes = themeDao.listThemes(updateToken);
        handleCallback(callback, themes, 0);
    }

    @Override
    public void getGroupNoteCount(String uptateToken, String refId, NoteServiceCallback callback) {
        int count;
        synchronized (lock) {
            count = noteDao.countNotes(uptateToken, refId);
        }
        handleCallback(callback, Integer.valueOf(count), 0);
    }

    @Override
    public void getGroupDeletedCount(String updateToken, String refId, NoteServiceCallback callback) {
        int count;
        synchronized (lock) {
            count = noteDao.getStar(updateToken, refId);
        }
        handleCallback(callback, Integer.valueOf(count), 0);
    }

    @Override
    public void emptyRecycleBin(String userId, NoteServiceCallback callback) {
        // Gathers every invalid note id and, separately, those whose content version is 0.
        List<String> removeUpdateTokens = new ArrayList<String>();
        List<String> updateTokens = new ArrayList<String>();
        List<NoteBean> list;
        synchronized (lock) {
            list = noteDao.listInvalidNotes(userId);
        }
        for (NoteBean bean : list) {
            updateTokens.add(bean.getCoreBean().getId());
            if (bean.getCoreBean().getVersion() == 0) {
                removeUpdateTokens.add(bean.getCoreBean().getId());
            }
        }
        // Without a user id, only the version-0 ids are deleted; the other invalid notes stay.
        if (TextUtils.isEmpty(userId)) {
            deleteNotes(userId, removeUpdateTokens);
            handleCallback(callback, Boolean.valueOf(true), 0);
        } else {
            String token = (currentUser == null) ? null : currentUser.getToken();
            try {
                // The server call sends a one-element list holding "-1". On failure, false is
                // reported with the error code, so onResult and onComplete both fire.
                ApiResponse response = NoteApi.cleanRecycleBin(token, userId, Arrays.asList(new String[]{"-1"}));
                if (!response.isSuccess()) {
                    handleCallback(callback, Boolean.valueOf(false), response.errorCode);
                    return;
                }
                // After the server accepts, every invalid local note is deleted and true is
                // reported.
                deleteNotes(userId, updateTokens);
            } catch (ResponseFailException e) {
                e.printStackTrace();
                handleCallback(callback, Boolean.valueOf(false), -1);
                return;
            }
            handleCallback(callback, Boolean.valueOf(true), 0);

        }

    }

    @Override
    public void hasTheme(String userId, String themeId, NoteServiceCallback callback) {
        handleCallback(callback, Boolean.valueOf(themeDao.hasTheme(userId, themeId)), 0);
    }
}
