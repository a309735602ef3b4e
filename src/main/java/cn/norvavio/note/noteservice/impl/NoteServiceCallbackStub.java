/*
 * Receives note service callbacks as Binder transactions and unpacks each one into a call on the
 * NoteServiceCallback method that a subclass implements. The constructor attaches this object
 * under the descriptor string, asInterface finds it again through queryLocalInterface, and
 * onTransact checks the same string on each numbered call, so all three copies must stay
 * identical. Transaction codes 1 to 4 map to onProgress, onResult, onSyncStart and onComplete, in
 * that order.
 */
package cn.norvavio.note.noteservice.impl;

public abstract class NoteServiceCallbackStub extends android.os.Binder implements NoteServiceCallback {
    public NoteServiceCallbackStub() {
        attachInterface(this, "cn.norvavio.note.noteservice.aidl.INoteServiceCallback");
    }

    /**
     * Yields null for a null binder or the local object in the same process; callbacks never cross
     * a process, as the service runs in the app's process.
     */
    public static NoteServiceCallback asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface("cn.norvavio.note.noteservice.aidl.INoteServiceCallback");
        if (((iin != null) && (iin instanceof NoteServiceCallback))) {
            return ((NoteServiceCallback) iin);
        }
        throw new IllegalStateException("note service callbacks stay in the app's process");
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        String descriptor = "cn.norvavio.note.noteservice.aidl.INoteServiceCallback";
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            case 1: {
                // enforceInterface throws a SecurityException when the caller's header names
                // another descriptor, before any argument is read.
                data.enforceInterface(descriptor);
                long _arg0 = data.readLong();
                long _arg1 = data.readLong();
                onProgress(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface(descriptor);
                android.os.Bundle _arg0;
                // A Bundle arrives as an int flag followed by its contents: 0 means the sender
                // passed null and nothing more is read, while any other value means a Bundle
                // follows.
                if ((0 != data.readInt())) {
                    _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                onResult(_arg0);
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface(descriptor);
                onSyncStart();
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface(descriptor);
                android.os.Bundle _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                onComplete(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Codes outside 1 to 4 fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
