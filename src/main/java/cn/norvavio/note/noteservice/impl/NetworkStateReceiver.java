/*
 * Turns connectivity and app stage broadcasts into sync work for the service's current user. A
 * connectivity change syncs notes and groups only while the network is available. Entering the
 * front stage syncs and then refreshes account info, and entering the back stage only syncs. Both
 * helpers read the user from the service on every call, so they act for whoever is logged in at
 * that moment.
 */
package cn.norvavio.note.noteservice.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.util.NetworkUtil;

class NetworkStateReceiver extends BroadcastReceiver {

    NetworkStateReceiver(NoteServiceImpl impl) {

        this.impl = impl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.warning(NoteServiceImpl.TAG, "NoteServiceImpl BroadcastAction:" + action);
        switch (action) {
            case "android.net.conn.CONNECTIVITY_CHANGE":
                // 网络连接时间
                if (NetworkUtil.isNetworkAvailable(this.impl.context)) {
                    // 网络连接
                    AppLog.warning(NoteServiceImpl.TAG, "网络连接");
                    syncOnStage();
                } else {
                    // 网络断开
                    AppLog.warning(NoteServiceImpl.TAG, "网络断开");
                }
                break;
            case NOTE_BROAD_CAST_ENTER_FRONT_STAGE:
                // 进入前台
                syncOnStage();
                syncFolderOnStage();
                break;
            case NOTE_BROAD_CAST_ENTER_BACK_STAGE:
                // 进入后台
                syncOnStage();
                break;
            default:
                break;
        }
    }

    /**
     * 恢复同步数据
     */
    private void syncOnStage() {

        String uid = this.impl.currentUser == null ? null : this.impl.currentUser.getUserId();

        String token = this.impl.currentUser == null ? null : this.impl.currentUser.getToken();
        // Sync needs both values, and TextUtils.isEmpty rejects null as well as empty strings,
        // which covers the case where no user is set.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            // Each sync gets its own NoteServiceCallbackAdapter instance.
            this.impl.syncNotes(token, uid, false, new NoteServiceCallbackAdapter());

            this.impl.syncGroups(token, uid, false, new NoteServiceCallbackAdapter());

        }
    }

    private void syncFolderOnStage() {

        String token = this.impl.currentUser == null ? null : this.impl.currentUser.getToken();
        // Needs only the token, so account info is fetched even when the user id is empty.
        if (!TextUtils.isEmpty(token)) {
            this.impl.fetchAccountInfo(token);
        }
    }

    final NoteServiceImpl impl;

    private static final String NOTE_BROAD_CAST_ENTER_FRONT_STAGE = "BROAD_CAST_ENTER_FRONT_STAGE";

    private static final String NOTE_BROAD_CAST_ENTER_BACK_STAGE = "BROAD_CAST_ENTER_BACK_STAGE";
}
