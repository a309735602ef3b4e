/*
 * Application object that wires up app-wide services when the process starts and tears part of
 * them down on exit. onAppCreate installs the crash handler first, then sets up the temp
 * directories and clipboard listener, the theme server, reminders, the passcode delegate, the
 * stage broadcast receiver, statistics and Glide's memory category. onAppExit can also be reached
 * through AppCrashCallback; it removes the clipboard listener and destroys the reminder manager.
 * AppBroadcastReceiver calls recordDailyStats each time the app comes to the front.
 */
package cn.norvavio.note;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.passcode.PasscodeBaseActivity;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.FeatureSwitch;
import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.ui.util.PasscodeHelper;
import cn.norvavio.note.crash.CrashHandler;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.remind.ui.RemindManager;
import cn.norvavio.note.theme.ThemeManager;
import cn.norvavio.note.theme.ThemeServerImpl;
import cn.norvavio.yunkit.YunConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;

public class LifeNoteApp extends AppContext {
    /**
     * Held in a field so that releaseClipboard removes the very same instance that initServices
     * added.
     */
    ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardChangeListener(this);
    private BroadcastReceiver receiver = new AppBroadcastReceiver(this);

    /**
     * The copy directory path is set before the first cleanTempDir call and before the listener
     * that calls it again on clip changes is added.
     */
    private void initServices() {
        NoteFileUtil.tempDir = NoteFileUtil.getCopyDir(this);
        NoteFileUtil.cleanTempDir();
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(clipListener);
        NoteFileUtil.thumbDir = NoteFileUtil.getThumbnailDir(this).getAbsolutePath();
        YunConfig.getInstance().setEncryptionKey("YOUR_ENCRYPTION_KEY");
        YunConfig.getInstance().setClientSecret("YOUR_CLIENT_SECRET");
    }

    /**
     * Undoes the directory and clipboard part of initServices: resets both NoteFileUtil paths and
     * removes the clipboard listener.
     */
    private void releaseClipboard() {
        NoteFileUtil.tempDir = "";
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        NoteFileUtil.thumbDir = "";
    }

    /**
     * RemindManager.init must run before getInstance is used to attach listeners. A fired alarm
     * opens the reminder notification screen, and only the Chinese version also reacts to overdue
     * reminders.
     */
    private void initReminders() {
        RemindManager.init(this);
        RemindManager.getInstance().addAlarmListener(new ReminderNotifyListener(this));
        if (FeatureSwitch.isChineseVersion()) {
            RemindManager.getInstance().setOverdueListener(new OverdueReminderListener(this));
        }
    }

    private void initPasscode() {
        PasscodeBaseActivity.setListener2(PasscodeHelper.createPasscodeDelegate());
    }

    /**
     * Registers for the same three actions that AppBroadcastReceiver switches on; an action added
     * here needs a matching case there.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROAD_CAST_ENTER_FRONT_STAGE");
        intentFilter.addAction("BROAD_CAST_ENTER_BACK_STAGE");
        intentFilter.addAction("FAST_REFRESH_APP_WIDGET_STAGE");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Logs at most one event per calendar day for each of two values, the login type and the
     * current theme id, keyed by a stored last-logged time. A stored 0 is never today, so the
     * first call logs. The time is saved only when an event is actually logged, so a day with no
     * login type or no theme tries again on the next call. Example: login type x gives the event
     * note_account_daily_first_start_x.
     */
    final void recordDailyStats() {
        if (!DateUtils.isToday(PersistentsMgr.getInstance().getLong(
                PersistentPublicKeys.LAST_STAT_LOGIN_TYPE_TIME, 0L))) {
            String loginType = PersistentsMgr.getInstance().getString(PersistentPublicKeys.LOGIN_TYPE, null);
            if (!TextUtils.isEmpty(loginType)) {
                Statistics.recordEvent(String.format("note_account_daily_first_start_%s", loginType));
                PersistentsMgr.getInstance().putLong(PersistentPublicKeys.LAST_STAT_LOGIN_TYPE_TIME,
                        System.currentTimeMillis());
            }
        }
        if (!DateUtils.isToday(PersistentsMgr.getInstance().getLong(
                PersistentPublicKeys.LAST_STAT_THEME_SKIN_TIME, 0L))) {
            ThemeInfo themeInfo = ThemeManager.getInstance().getCurrentTheme();
            if (themeInfo != null) {
                Statistics.recordEvent(String.format("note_theme_skin_daily_first_start_%s", themeInfo.getThemeId()));
                PersistentsMgr.getInstance().putLong(PersistentPublicKeys.LAST_STAT_THEME_SKIN_TIME,
                        System.currentTimeMillis());
            }
        }
    }

    /**
     * Replaces the process-wide handler for uncaught exceptions, giving CrashHandler the calling
     * thread's id, the process id and the callback that runs the exit path.
     */
    private void installCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,
                Thread.currentThread().getId(), android.os.Process.myPid(),
                new AppCrashCallback(this)));
    }

    @Override
    protected void onAppCreate() {
        // Installed before any other setup so that a failure in a later step reaches the crash
        // handler.
        installCrashHandler();
        // Points PermissionUtils at the requester that opens PermissionHandleActivity for each
        // permission request.
        PermissionUtils.customHandler = PermissionHandleActivity.permissionRequester;
        initServices();
        ITheme.setThemeServer(new ThemeServerImpl());
        initReminders();
        initPasscode();
        registerReceivers();
        Statistics.initStatistics();
        // LOW makes Glide's memory cache and bitmap pool smaller than its defaults.
        Glide.get(this).setMemoryCategory(MemoryCategory.LOW);
    }

    /**
     * Errors during teardown are swallowed so that this method is still safe to call from the
     * crash path.
     */
    @Override
    protected void onAppExit() {
        try {
            releaseClipboard();
            RemindManager.destroy();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public String getVersionName() {
        return "1.8.3";
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getChannel() {
        return "cn00576";
    }

    /**
     * Both account getters return null when the note service has no current user.
     */
    @Override
    public String getAccountUserId() {
        UserInfo user = NoteServiceManager.getInstance().getCurrentUser();
        return user != null ? user.getUserId() : null;
    }

    @Override
    public String getAccountName() {
        UserInfo user = NoteServiceManager.getInstance().getCurrentUser();
        return user != null ? user.getNick() : null;
    }
}
