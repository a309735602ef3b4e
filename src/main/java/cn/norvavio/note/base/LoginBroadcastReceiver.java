/*
 * Receiver that calls its BaseActivity's onUserNotLogin when the USER_NOT_LOGIN action arrives; it
 * checks the action with null-safe TextUtils.equals and ignores any other action.
 */
package cn.norvavio.note.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class LoginBroadcastReceiver extends BroadcastReceiver{

    final BaseActivity activity;

    LoginBroadcastReceiver(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(TextUtils.equals(intent.getAction(), "cn.norvavio.note.noteservice.broadcast.USER_NOT_LOGIN"))
            this.activity.onUserNotLogin();
    }
}
