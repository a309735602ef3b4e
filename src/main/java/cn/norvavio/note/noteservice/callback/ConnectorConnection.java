/*
 * Connects the Android binding lifecycle to the shared client. On connect it turns the binder into
 * the remote note service interface, stores it on the client, and releases a thread waiting on the
 * client's bind latch. On disconnect it clears that reference.
 */
package cn.norvavio.note.noteservice.callback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.noteservice.impl.NoteServiceStub;

class ConnectorConnection implements ServiceConnection {
    final NoteServiceClient connector;


    ConnectorConnection(NoteServiceClient connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.warning(NoteServiceClient.TAG, "------onServiceConnected------");

        connector.remoteService = NoteServiceStub.asInterface(service);
        // The latch exists only if one was set before binding, and it is nulled after counting
        // down so that one connection event releases each latch once.
        if (connector.bindLatch != null) {
            connector.bindLatch.countDown();
            connector.bindLatch = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLog.warning(NoteServiceClient.TAG, "------onServiceDisconnected------");
        connector.remoteService = null;
    }
}
