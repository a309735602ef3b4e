package cn.norvavio.note.noteservice.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.noteservice.impl.NoteServiceImpl;

/**
 * Bound service whose binder is a new NoteServiceImpl on every onBind call; the lifecycle
 * callbacks only log.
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
        // Returns the platform default start mode, so this override adds nothing beyond logging.
        return super.onStartCommand(intent, flags, startId);
    }
}
