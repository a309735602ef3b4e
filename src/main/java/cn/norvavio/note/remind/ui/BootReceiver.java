/*
 * Broadcast receiver whose onReceive body is empty, so a delivered broadcast triggers no work
 * here.
 */
package cn.norvavio.note.remind.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
