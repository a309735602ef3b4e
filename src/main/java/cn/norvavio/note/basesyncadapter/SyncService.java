/*
 * Gives the system one NoteSyncAdapter shared by every instance of the service: onCreate builds it
 * once under a class lock, and onBind returns its binder.
 */
package cn.norvavio.note.basesyncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the sync adapter that SyncAdapterManager turns on and off.
 */
public class SyncService extends Service {
    /**
     * Static, so the adapter outlives a single service instance; it stays null until the first
     * onCreate.
     */
    private static NoteSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (SyncService.class) {
            if (syncAdapter == null) {
                // The application context keeps the shared adapter from holding on to this
                // service.
                syncAdapter = new NoteSyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
