/*
 * Runnable that marks the shared AppStateHolder as in the background, then broadcasts
 * BROAD_CAST_ENTER_BACK_STAGE through that holder's context.
 */
package cn.norvavio.note.base;

import android.content.Intent;

class EnterBackStageTask implements Runnable{

    final AppStateHolder activity;

    EnterBackStageTask(AppStateHolder activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.inBackStage = true;
        this.activity.context.sendBroadcast(new Intent("BROAD_CAST_ENTER_BACK_STAGE"));
    }
}
