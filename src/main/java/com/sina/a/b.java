/*
 * Serves a binder interface identified by the descriptor "com.sina.sso.RemoteSSO". a(IBinder)
 * returns the same-process object when there is one and otherwise wraps the binder in a new c.
 * Transactions 1, 2 and 3 check the descriptor, call a(), b() or c() on this object, and reply
 * with a no-exception marker followed by the returned string.
 */
package com.sina.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b extends Binder implements a {
    
    public b() {
        // Registering the descriptor here is what lets queryLocalInterface find this object for
        // callers in the same process.
        this.attachInterface(this, "com.sina.sso.RemoteSSO");
    }
    
    /**
     * Cast an IBinder object into the remote SSO interface, generating a proxy if
     * needed.
     */
    public static a a(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = (IInterface) obj.queryLocalInterface("com.sina.sso.RemoteSSO");
        if (((iin != null) && (iin instanceof a))) {
            return ((a) iin);
        }
        return new c(obj);
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.sina.sso.RemoteSSO");
                return true;
            }
            case 1: {
                // Rejects a parcel whose leading interface token differs from the descriptor
                // before any method runs.
                data.enforceInterface("com.sina.sso.RemoteSSO");
                java.lang.String _result = this.a();
                // The no-exception marker must come before the string, because the caller reads
                // them back in that order.
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 2: {
                data.enforceInterface("com.sina.sso.RemoteSSO");
                java.lang.String _result = this.b();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 3: {
                data.enforceInterface("com.sina.sso.RemoteSSO");
                java.lang.String _result = this.c();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
        }
        // Codes other than 1 to 3 and the descriptor query go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
