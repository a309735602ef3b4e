package cn.norvavio.note.noteservice.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.norvavio.note.R;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.noteservice.impl.NoteServiceImpl;

/**
 * Bound service whose binder is a new NoteServiceImpl on every onBind call; it runs in the app's
 * process.
 */
public class NoteService extends Service {
    private static final String TAG = NoteService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.warning(TAG, "------onBind------");
        return new NoteServiceImpl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.warning(TAG, "------onCreate------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.warning(TAG, "------onDestroy------");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.warning(TAG, "------onStartCommand------");
        // RemindManager starts this service with startForegroundService on API 26 and later, which
        // must be answered with startForeground; the notification is taken down again at once and
        // the service stays started.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("note_service",
                    getString(R.string.note_service_channel), NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, "note_service")
                    .setSmallIcon(android.R.drawable.stat_notify_sync).build());
            stopForeground(true);
        }
        // Returns the platform default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
