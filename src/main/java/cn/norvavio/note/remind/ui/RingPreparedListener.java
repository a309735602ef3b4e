/*
 * Starts playback once asynchronous preparation ends, but only for the player that AlarmRingPlayer
 * still holds as current; a player replaced meanwhile is not started. Each started ring is cut off
 * by releasing its player 5 seconds later.
 */
package cn.norvavio.note.remind.ui;

import android.media.MediaPlayer;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.eventcenter.EventCenter;

class RingPreparedListener implements MediaPlayer.OnPreparedListener {
    final AlarmRingPlayer owner;

    RingPreparedListener(AlarmRingPlayer alarmRingPlayer) {
        this.owner = alarmRingPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != this.owner.player) {
            AppLog.debug("AlarmRing", "------- ------- ---- ");
            return;
        }
        mp.start();
        EventCenter.getInstance().postDelayed(new StopRingRunnable(this, mp), 5000L);
    }
}
