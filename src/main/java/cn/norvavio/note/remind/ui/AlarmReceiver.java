/*
 * Receives reminder broadcasts and fans each one out to the registered AlarmListeners in
 * registration order. Only the reminder action carrying a non-empty note id extra is forwarded.
 * addListener ignores a listener that is already registered, so each listener gets one call per
 * broadcast.
 */
package cn.norvavio.note.remind.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    private List<AlarmListener> listeners = new ArrayList();

    public void addListener(AlarmListener l) {
        if (!this.listeners.contains(l)) {
            this.listeners.add(l);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("cn.norvavio.note.remind.action")) {
            String itemId = intent.getStringExtra("cn.norvavio.note.remind.alarmId");
            if (itemId != null && itemId.length() > 0) {
                for (AlarmListener l : this.listeners) {
                    l.onAlarmFired(itemId);
                }
            }
        }
    }
}
