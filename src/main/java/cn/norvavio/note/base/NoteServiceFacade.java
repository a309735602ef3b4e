/*
 * A static entry point to the note back end. It loads NoteService2's implementation once, when the
 * class initialises, and then forwards each call to it unchanged. Callers use the facade so they
 * never refer to the implementation class directly.
 */
package cn.norvavio.note.base;

import android.content.Context;

import java.util.List;

public class NoteServiceFacade {
    /**
     * This field is assigned only in the static initializer. It stays unset if the reflective load
     * fails.
     */
    private static NoteService2 impl;

    static {
        // Loads the class by name and builds it with its public no-argument constructor. The
        // result is cast to NoteService2, so the implementation must implement that interface.
        try {
            impl = (NoteService2) Class.forName("cn.norvavio.note.noteservice.NoteServerImpl").newInstance();
        } catch (InstantiationException e) {
            // Each of the three checked reflection failures is printed and then swallowed, so
            // class initialisation still finishes.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every method below passes its arguments through in the same order and returns whatever the
     * implementation returns.
     */
    public static String readString(String key) {
        return impl.readString(key);
    }

    /**
     * The two booleans map, in order, to the interface's z and z2 parameters.
     */
    public static void backupFiles(Context context, List<String> paths, boolean deleteAfterBackup, boolean showProgress, ResultCallback<String> callback) {
        impl.backupFiles(context, paths, deleteAfterBackup, showProgress, callback);
    }

    /**
     * The activity must come from the support library, because the interface is declared with that
     * type.
     */
    public static void checkLoginThen(android.support.v4.app.FragmentActivity activity, Runnable callback) {
        impl.checkLoginThen(activity, callback);
    }

    public static void fetchCount(String noteId, int page, ResultCallback<Boolean> callback) {
        impl.fetchCount(noteId, page, callback);
    }

    public static void fetchRange(String noteId, long startId, int count, ResultCallback<Boolean> callback) {
        impl.fetchRange(noteId, startId, count, callback);
    }

    public static void fetchIds(String noteId, ResultCallback<long[]> callback) {
        impl.fetchIds(noteId, callback);
    }

    /**
     * The key is declared final, but it is simply passed on. Results arrive through the
     * TaskCallback's three hooks.
     */
    public static void fetchList(final String key, TaskCallback<List<String>> callback) {
        impl.fetchList(key, callback);
    }

    public static void putValue(String key, String value) {
        impl.putValue(key, value);
    }

    public static void uploadFile(String key, String encrypted, String style, ResultCallback<Boolean> callback) {
        impl.uploadFile(key, encrypted, style, callback);
    }

    /**
     * This is the variant with no callback. shareNoteAsync below adds a ResultCallback, and
     * shareNoteWithOptions adds a further boolean as well.
     */
    public static void shareNote(String path, String key, String password, String title, String message) {
        impl.shareNote(path, key, password, title, message);
    }

    public static void shareNoteAsync(String path, String key, String password, String title, String message, ResultCallback<Boolean> callback) {
        impl.shareNoteAsync(path, key, password, title, message, callback);
    }

    public static void shareNoteWithOptions(String path, String key, String password, String title, String message, boolean share, ResultCallback<Boolean> callback) {
        impl.shareNoteWithOptions(path, key, password, title, message, share, callback);
    }

    /**
     * The flag, value and selected names here line up with the interface's str, key and value
     * parameters.
     */
    public static void setFlag(String flag, String value, boolean selected) {
        impl.setFlag(flag, value, selected);
    }

    public static void setSyncEnabled(boolean enabled, ResultCallback<Boolean> callback) {
        impl.setSyncEnabled(enabled, callback);
    }

    /**
     * This is a synchronous query, unlike most of the forwarding methods.
     */
    public static boolean isLoggedIn() {
        return impl.isLoggedIn();
    }

    public static void clearCache(String key) {
        impl.clearCache(key);
    }

    public static void loadNote(String noteId, ResultCallback<String> callback) {
        impl.loadNote(noteId, callback);
    }

    public static void renameNote(String noteId, String style) {
        impl.renameNote(noteId, style);
    }

    public static void checkExists(String key, ResultCallback<Boolean> callback) {
        impl.checkExists(key, callback);
    }

    public static void checkValid(String noteId, ResultCallback<Boolean> callback) {
        impl.checkValid(noteId, callback);
    }
}
