/*
 * Plays the alarm ringtone and vibration through a lazily created singleton. startRinging posts
 * the shared start runnable with a 300 ms delay. When that runs, playAlarmSound replaces the
 * player with a new one on the default alarm sound and prepares it asynchronously, and
 * startVibration plays its pattern once. RingPreparedListener starts only the current player and
 * schedules its release 5 seconds later. stopRinging removes a still-pending start, then releases
 * the player and cancels vibration.
 */
package cn.norvavio.note.remind.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.eventcenter.EventCenter;

public class AlarmRingPlayer {
    private static AlarmRingPlayer instance;
    MediaPlayer player;
    private Runnable ringRunnable = new RingStartRunnable(this);
    Vibrator vibrator;

    public static AlarmRingPlayer getInstance() {
        if (instance == null) {
            instance = new AlarmRingPlayer();
        }
        return instance;
    }

    /**
     * Stops and releases only a player that is currently playing, and swallows exceptions from a
     * player in a bad state. A player that finished on its own is released by
     * RingCompletionListener instead.
     */
    void releasePlayer(MediaPlayer player) {
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
            }
        } catch (Exception e) {
        }
    }

    private void cancelVibrator(Vibrator vibrator) {
        if (vibrator != null) {
            try {
                vibrator.cancel();
            } catch (Throwable th) {
            }
        }
    }

    final void playAlarmSound(Context context) {
        try {
            releasePlayer(this.player);
            this.player = new MediaPlayer();
            this.player.setOnCompletionListener(new RingCompletionListener(this));
            this.player.setDataSource(context, Settings.System.DEFAULT_ALARM_ALERT_URI);
            this.player.setOnPreparedListener(new RingPreparedListener(this));
            this.player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void startVibration(Context context) {
        // Cancels any running pattern before starting a new one. The Vibrator is fetched once and
        // then reused.
        cancelVibrator(this.vibrator);
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) context.getSystemService("vibrator");
        }
        // Pattern in ms: wait 1000, vibrate 2000, wait 1000, vibrate 2000. Repeat index -1 plays
        // it once without looping.
        long[] swing = new long[]{1000L, 2000L, 1000L, 2000L};
        this.vibrator.vibrate(swing, -1);
    }

    public void startRinging(Context context) {
        AppLog.warning("AlarmRing", "ringAndVibrator");
        // Posting the same runnable object each time lets stopRinging remove it by identity if the
        // 300 ms delay has not yet run out.
        EventCenter.getInstance().postDelayed(this.ringRunnable, 300L);
    }

    public void stopRinging() {
        if (this.ringRunnable != null) {
            EventCenter.getInstance().removeCallbacks(this.ringRunnable);
        }
        releasePlayer(this.player);
        cancelVibrator(this.vibrator);
    }
}
