/*
 * Releases a player that finished playing its sound, which releasePlayer skips because it acts
 * only on players still playing.
 */
package cn.norvavio.note.remind.ui;

import android.media.MediaPlayer;

class RingCompletionListener implements MediaPlayer.OnCompletionListener {
    final AlarmRingPlayer owner;

    RingCompletionListener(AlarmRingPlayer alarmRingPlayer) {
        this.owner = alarmRingPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
