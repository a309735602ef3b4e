/*
 * Broadcast receiver for input method changes: when its view has focus, it hides the keyboard at
 * once and posts ReshowKeyboardRunnable to request it again.
 */
package cn.norvavio.note.edit.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class InputMethodChangeReceiver extends BroadcastReceiver {

    final View v;

    InputMethodChangeReceiver(View v) {
        this.v = v;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (v.isFocused()) {
            // 先隐藏输入法，延迟后重新显示
            InputMethodHelper.hideKeyboardNow(v);
            // The reshow runs 500 ms later without checking focus again.
            v.postDelayed(new ReshowKeyboardRunnable(this), 500);
        }
    }
}
