/*
 * Turns Binder transactions into calls on the INoteService methods that a subclass implements.
 * onTransact switches on the transaction code, checks the interface descriptor, reads the
 * arguments from the data parcel in exactly the order the sender wrote them, and then calls the
 * matching method. Codes 1 to 3 send their result back in the reply parcel; codes 4 to 57 each end
 * with a callback binder through which results are delivered, and code 58 carries nothing past the
 * header. The descriptor string is written out in the constructor, in asInterface and in
 * onTransact, and all three must match, or the local lookup and the header check fail.
 */
package cn.norvavio.note.noteservice.impl;

import android.os.Binder;
import android.os.IBinder;

public abstract class NoteServiceStub extends Binder implements INoteService {
    public NoteServiceStub() {
        // Attaching the object under this descriptor is what lets queryLocalInterface in
        // asInterface return this same object to code running in the same process.
        attachInterface(this, "cn.norvavio.note.noteservice.aidl.INoteService");
    }

    /**
     * Returns null for a null binder and the local object in the same process. The service is
     * declared in the app's process, so no cross-process proxy exists.
     */
    public static INoteService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface("cn.norvavio.note.noteservice.aidl.INoteService");
        // The instanceof test also turns away an object of some other type registered under this
        // descriptor; that case then falls through to the exception below.
        if (((iin != null) && (iin instanceof INoteService))) {
            return ((INoteService) iin);
        }
        throw new IllegalStateException("note service runs in the app's process");
    }

    /**
     * The stub is itself the Binder, so the object that clients hold and the one that receives
     * transactions are the same instance.
     */
    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        // Each numbered case passes this string to enforceInterface before reading anything, so a
        // parcel whose header names another interface throws a SecurityException and no method
        // runs.
        String descriptor = "cn.norvavio.note.noteservice.aidl.INoteService";
        switch (code) {
            // This case skips the header check and replies with the descriptor, which lets anyone
            // holding the binder ask which interface it serves.
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            // The case numbers are the wire contract with the sending side: renumbering or
            // reordering a case without changing every sender routes calls to a different method
            // without any error.
            case 1: {
                data.enforceInterface(descriptor);
                // The method runs before anything is written to the reply, so if it throws, this
                // case writes nothing to the reply.
                boolean _result = isLoggedIn();
                // The no-exception marker must go first, because the reader checks it before
                // reading the value; the boolean then travels as an int, 1 for true and 0 for
                // false.
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case 2: {
                data.enforceInterface(descriptor);
                String _result = getUserInfo();
                reply.writeNoException();
                // Codes 2 and 3 return a string in the reply; every later code returns nothing
                // here and reports through its callback instead.
                reply.writeString(_result);
                return true;
            }
            case 3: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                // The one string argument is read before the call, and the string result goes back
                // in the same reply layout as code 2.
                String _result = getActiveTheme(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 4: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                // The callback binder is read last, after both strings. A null binder gives a null
                // callback, and a binder from another process makes asInterface throw.
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                loginWithPassword(_arg0, _arg1, _arg2);
                // The reply holds only the no-exception marker, so the login outcome has to come
                // through the callback.
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // One string and then the callback; codes 14, 15, 25, 26, 30, 33, 38, 42, 45 and
                // 51 use the same layout.
                saveNotes(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 6: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                String _arg4 = data.readString();
                // Booleans arrive as ints and any nonzero value counts as true, so a sender that
                // wrote 2 still yields true.
                boolean _arg5 = (0 != data.readInt());
                NoteServiceCallback _arg6 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // Code 6 reads five strings, a boolean and the callback; code 11 keeps that prefix
                // and adds one more string before its callback.
                loginWithAccount(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                reply.writeNoException();
                return true;
            }
            case 7: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // Three strings and then the callback, as in codes 16, 20, 23 and 47. A parcel
                // carries no argument types, so a sender that uses the wrong one of these codes is
                // read without error into the other method.
                loginWithPasswordInRegion(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 8: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                NoteServiceCallback _arg4 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // Four strings and then the callback; codes 9, 55 and 57 share this layout.
                loginWithVerification(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                return true;
            }
            case 9: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                NoteServiceCallback _arg4 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // uploadImage takes four strings, but its outcome, like that of every
                // callback-based code, reaches the caller through the callback and not through
                // this reply.
                uploadImage(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                return true;
            }
            case 10: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // Two strings and then the callback; codes 12, 17, 28, 29, 31, 32, 34, 35, 40 and
                // 44 use this layout as well.
                loginWithProfile(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 11: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                String _arg4 = data.readString();
                boolean _arg5 = (0 != data.readInt());
                // The seventh value is a string read after the boolean, not together with the
                // other strings, so the sender must write it in exactly that position.
                String _arg6 = data.readString();
                NoteServiceCallback _arg7 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                loginWithAccountInRegion(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                reply.writeNoException();
                return true;
            }
            case 12: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getGroup(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 13: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                // Two strings, a boolean, and then the callback; codes 43, 53 and 54 read the same
                // sequence.
                boolean _arg2 = (0 != data.readInt());
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                signOut(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 14: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // Code 14 here and code 42, loginWithToken, read identical parcels of one string
                // and a callback, so only the code number decides which login path runs.
                login(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 15: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                clearPendingCountry(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 16: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                setNoteCover(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 17: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getGroupNoteCount(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 18: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                // Values are read by position: the int sits between the second string and the
                // callback, and writing it anywhere else would make every later read land on the
                // wrong bytes.
                int _arg2 = data.readInt();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                updateNoteLocalVersion(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 19: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                // createStringArrayList reads a count and then that many strings; a null list
                // written by the sender comes back as null, so the method can receive null here.
                java.util.List<java.lang.String> _arg1 = data.createStringArrayList();
                int _arg2 = data.readInt();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // Code 19 mirrors code 18, with a string list in place of the second string; the
                // int and the callback follow the list.
                updateNotesLocalVersion(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 20: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                moveNoteToGroup(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 21: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                // Code 21 mirrors code 20 with a list in the middle; the string after it is read
                // only once the whole list has been consumed.
                java.util.List<java.lang.String> _arg1 = data.createStringArrayList();
                String _arg2 = data.readString();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                moveNotesToGroup(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 22: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                long _arg2 = data.readLong();
                // A long and then an int: the long takes eight bytes and the int four, so a sender
                // that writes them in the other order corrupts both values and the callback read
                // after them.
                int _arg3 = data.readInt();
                NoteServiceCallback _arg4 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                uploadNoteContent(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                return true;
            }
            case 23: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                syncNoteContent(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 24: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                // Same string, string, int, callback order as code 18, so the two codes are told
                // apart only by their numbers.
                int _arg2 = data.readInt();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                switchTheme(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 25: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getAllNotes(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 26: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // Codes 25 and 26 read identical parcels, so a sender that mixes up the numbers
                // silently gets the other list.
                getValidNotes(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 27: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                // Both ints have the same type, so a sender that swaps them gets no error, only
                // swapped values.
                int _arg2 = data.readInt();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getRecycledNotes(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 28: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getGroupDeletedCount(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 29: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getNotesInGroup(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 30: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getRemindNotes(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 31: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getNoteProperty(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 32: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getNote(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 33: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getGroups(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 34: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                commitNote(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 35: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                // This code reads two strings, where code 42, loginWithToken, reads one; a sender
                // that writes one string under this code shifts the callback read.
                loginWithTokenInRegion(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 36: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                // A string, a list, and then the callback; codes 37, 48, 49 and 50 read the same
                // sequence.
                java.util.List<java.lang.String> _arg1 = data.createStringArrayList();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getNotesByIds(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 37: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                java.util.List<java.lang.String> _arg1 = data.createStringArrayList();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                removeNotes(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 38: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                emptyRecycleBin(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 39: {
                data.enforceInterface(descriptor);
                // Codes 39 and 41 carry nothing but the callback binder after the header.
                NoteServiceCallback _arg0 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                loadUserMetadata(_arg0);
                reply.writeNoException();
                return true;
            }
            case 40: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                deleteGroup(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 41: {
                data.enforceInterface(descriptor);
                NoteServiceCallback _arg0 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                refreshUserInfo(_arg0);
                reply.writeNoException();
                return true;
            }
            case 42: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                loginWithToken(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 43: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                boolean _arg2 = (0 != data.readInt());
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                saveNote(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 44: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                saveGroup(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 45: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                getThemes(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 46: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                hasTheme(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 47: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                updateNoteProperty(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 48: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                java.util.List<java.lang.String> _arg1 = data.createStringArrayList();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                restoreNotes(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 49: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                java.util.List<java.lang.String> _arg1 = data.createStringArrayList();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                recycleNotes(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 50: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                java.util.List<java.lang.String> _arg1 = data.createStringArrayList();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                hasNotes(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 51: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                NoteServiceCallback _arg1 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                saveTheme(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 52: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                NoteServiceCallback _arg2 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                recycleNote(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            case 53: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                boolean _arg2 = (0 != data.readInt());
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                syncNotes(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 54: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                boolean _arg2 = (0 != data.readInt());
                NoteServiceCallback _arg3 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                syncGroups(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case 55: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                NoteServiceCallback _arg4 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                moveRemoteNotes(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                return true;
            }
            case 56: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                // Here the boolean follows three strings, unlike codes 13, 43, 53 and 54, where it
                // follows two.
                boolean _arg3 = (0 != data.readInt());
                NoteServiceCallback _arg4 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                addAttachment(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                return true;
            }
            case 57: {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                NoteServiceCallback _arg4 = NoteServiceCallbackStub.asInterface(data.readStrongBinder());
                copyRemoteNotes(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                return true;
            }
            case 58: {
                data.enforceInterface(descriptor);
                // Code 58 reads nothing past the header and has no callback; the reply holds only
                // the no-exception marker.
                cleanCache();
                reply.writeNoException();
                return true;
            }
        }
        // Any other code, such as one above 58, goes to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
