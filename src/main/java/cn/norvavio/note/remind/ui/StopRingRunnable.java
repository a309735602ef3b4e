/*
 * Timed stop for one ring, run 5 seconds after playback starts. It releases the player it
 * captured, which does nothing if that player has already stopped playing.
 */
package cn.norvavio.note.remind.ui;

import android.media.MediaPlayer;

class StopRingRunnable implements Runnable {
    final MediaPlayer player;
    final RingPreparedListener listener;

    StopRingRunnable(RingPreparedListener ringPreparedListener, MediaPlayer mediaPlayer) {
        this.listener = ringPreparedListener;
        this.player = mediaPlayer;
    }

    @Override
    public void run() {
        this.listener.owner.releasePlayer(this.player);
    }
}
