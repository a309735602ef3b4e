/*
 * Static entry point for account, note, skin and file requests. Each public method packs its
 * arguments, then the callback, then a new Task into one Object array and queues it on a shared
 * pool. TaskRunnable runs the last element as the Task, with the second to last as callback and
 * the whole array as params, so each task reads its inputs by index from the front. Tasks answer
 * through dispatchResult and dispatchNetworkError, so callbacks run on a pool thread, not the main
 * thread.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.sdk.WpsSdk;
import cn.norvavio.sdk.account.session.LoginInfo;
import cn.norvavio.sdk.account.session.Session;
import cn.norvavio.sdk.account.session.UserProfile2;
import cn.norvavio.sdk.notes.ContentVersion;
import cn.norvavio.sdk.notes.NoteBodyList;
import cn.norvavio.sdk.notes.NoteGroupList;
import cn.norvavio.sdk.notes.NoteVersionList;
import cn.norvavio.sdk.skin.model.ResourceList;
import cn.norvavio.util.json.JSONException;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NoteRequests {
    private static final ThreadPoolExecutor executor;

    static {
        // Five core and five maximum threads over an unbounded queue. At most five requests run at
        // once, and extra ones wait in order instead of being rejected.
        executor = new ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // Core threads also end after 60 idle seconds, so the pool keeps no threads between
        // bursts.
        executor.allowCoreThreadTimeOut(true);
    }

    public static void initSdk() {
        // Only calls WpsSdk.release; the WpsSdk.init call is in configure.
        WpsSdk.release();
    }

    public static void configure(AppConfig config) {
        try {
            // The config goes to WpsSdk.init as JSON. A JSONException is only printed, and no
            // error reaches the caller.
            WpsSdk.init(GsonUtils.toJson(config));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void fetchSkin(ResultCallback<ResourceList> resultCallback) {
        submit(resultCallback, new SkinFetchTask());
    }

    public static void fetchDefaultSkin(ResultCallback<ResourceList> resultCallback) {
        submit(resultCallback, new SkinDefaultFetchTask());
    }

    public static void fetchNoteById(String id, long version, ResultCallback<NoteVersionList> resultCallback) {
        // version is boxed to Long because NoteFetchTask casts params 1 to Long.
        submit(id, Long.valueOf(version), resultCallback, new NoteFetchTask());
    }

    public static void loginBySession(String session, ResultCallback<Session> resultCallback) {
        submit(session, resultCallback, new SessionLoginTask());
    }

    public static void login(String account, String password, ResultCallback<Session> resultCallback) {
        submit(account, password, resultCallback, new LoginTask());
    }

    public static void uploadAvatar(String filePath, String account, String secret, int x, int y, int width, int height, ResultCallback<String> resultCallback) {
        // account and secret go both into array slots 0 and 1 and into the FileUploadTask
        // constructor. The task uses the constructor copies for the token and the array copies for
        // the avatar URL request. The ints are boxed as Integer to match the task's casts at
        // params 2 to 5.
        submit(account, secret, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height), resultCallback, new FileUploadTask(account, secret, filePath));
    }

    public static void downloadFile(String id, String name, String token, String path, ResultCallback<Void> resultCallback) {
        submit(id, name, token, path, resultCallback, new FileDownloadTask());
    }

    public static void registerSession(String account, String password, String code, String nickname, String channel, boolean autoLogin, ResultCallback<Session> resultCallback) {
        // autoLogin is boxed at index 5, leaving the callback at 6 and the task at 7.
        submit(account, password, code, nickname, channel, Boolean.valueOf(autoLogin), resultCallback, new SessionRegisterTask());
    }

    public static void fetchNoteBody(String id, Map<String, String> map, ResultCallback<NoteBodyList> resultCallback) {
        submit(id, map, resultCallback, new MapRequestTask());
    }

    private static void submit(Object... args) {
        // Callers must place the callback second to last and the task last. For example, login(a,
        // p, cb) submits {a, p, cb, LoginTask}, so index 3 is run as the task and index 2 receives
        // the result.
        executor.execute(new TaskRunnable(args));
    }

    public static void fetchNoteGroup(String id, long version, ResultCallback<NoteGroupList> resultCallback) {
        submit(id, Long.valueOf(version), resultCallback, new NoteGroupFetchTask());
    }

    public static void refreshSession(String session, ResultCallback<UserProfile2> resultCallback) {
        submit(session, resultCallback, new SessionRefreshTask());
    }

    public static void checkSession(String session, String token, ResultCallback<Boolean> resultCallback) {
        submit(session, token, resultCallback, new SessionCheckTask());
    }

    public static void verifyDownload(String id, String name, String token, String path, ResultCallback<Void> resultCallback) {
        submit(id, name, token, path, resultCallback, new FileVerifyDownloadTask());
    }

    /**
     * Calls exactly one method. On success, onSuccess gets result and code is ignored; otherwise
     * onError gets code and result is dropped. The callback must not be null.
     */
    static <T> void dispatchResult(boolean success, T result, int code, ResultCallback<T> resultCallback) {
        if (success) {
            resultCallback.onSuccess(result);
            return;
        }
        resultCallback.onError(code);
    }

    public static void signOut(String session, ResultCallback<Void> resultCallback) {
        submit(session, resultCallback, new LogoutTask());
    }

    public static void fetchContentVersion(String id, String version, ResultCallback<ContentVersion> resultCallback) {
        submit(id, version, resultCallback, new ResourceFetchTask());
    }

    static <T> void dispatchNetworkError(ResultCallback<T> resultCallback) {
        // 1001 is the code for every thrown request failure and for an empty upload reply in
        // FileUploadTask.
        resultCallback.onError(1001);
    }

    public static void fetchSession(String session, ResultCallback<LoginInfo> resultCallback) {
        submit(session, resultCallback, new SessionFetchTask());
    }
}
