package cn.norvavio.note.basesyncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the authenticator of the reminder sync account.
 */
public class AuthenticatorService extends Service {
    private SyncAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance, so every bind returns the same binder.
        authenticator = new SyncAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
