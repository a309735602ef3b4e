/*
 * Receives load events: onStart on registration, then onSuccess or onError.
 */
package cn.norvavio.note.edit.util;

public interface ImageCallback<T>
{
    void onStart();

    void onError(Exception exception);

    void onSuccess(T bitmap);
}
