/*
 * The contract for the note back end that NoteServiceFacade loads by reflection and forwards every
 * call to. Most operations take a callback: ResultCallback in most cases, a TaskCallback for
 * fetchList, and a Runnable for checkLoginThen. readString and isLoggedIn return their answer
 * directly. putValue, shareNote, setFlag, clearCache and renameNote return nothing and take no
 * callback.
 */
package cn.norvavio.note.base;

import android.content.Context;

import java.util.List;

public interface NoteService2 {
    String readString(String str);

    void backupFiles(Context context, List<String> list, boolean z, boolean z2, ResultCallback<String> resultCallback);

    /**
     * Takes a support-library FragmentActivity rather than a plain Activity. The Runnable goes to
     * the implementation together with that activity.
     */
    void checkLoginThen(android.support.v4.app.FragmentActivity supportv4Activity, Runnable callback);

    void fetchCount(String key, int i, ResultCallback<Boolean> resultCallback);

    void fetchRange(String key, long j, int i, ResultCallback<Boolean> resultCallback);

    /**
     * Delivers its result as a primitive long array rather than a List.
     */
    void fetchIds(String key, ResultCallback<long[]> resultCallback);

    /**
     * This is the only method here whose callback separates success, error and completion.
     */
    void fetchList(String key, TaskCallback<List<String>> taskCallback);

    void putValue(String key, String value);

    void uploadFile(String str, String str2, String str3, ResultCallback<Boolean> resultCallback);

    void shareNote(String str, String str2, String str3, String str4, String str5);

    void shareNoteAsync(String str, String str2, String str3, String str4, String str5, ResultCallback<Boolean> resultCallback);

    void shareNoteWithOptions(String str, String str2, String str3, String str4, String str5, boolean z, ResultCallback<Boolean> resultCallback);

    void setFlag(String str, String key, boolean value);

    void setSyncEnabled(boolean enabled, ResultCallback<Boolean> resultCallback);

    boolean isLoggedIn();

    void clearCache(String key);

    void loadNote(String str, ResultCallback<String> resultCallback);

    void renameNote(String str, String str2);

    void checkExists(String key, ResultCallback<Boolean> resultCallback);

    void checkValid(String key, ResultCallback<Boolean> resultCallback);
}
