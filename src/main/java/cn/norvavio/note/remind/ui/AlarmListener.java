/*
 * Callback receiving the note id from each reminder broadcast that AlarmReceiver accepts.
 */
package cn.norvavio.note.remind.ui;

public interface AlarmListener {
    void onAlarmFired(String str);
}
