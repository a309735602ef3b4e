/*
 * Delayed start posted by startRinging. It plays the alarm sound and then starts vibration, both
 * with the application context from AppContext.
 */
package cn.norvavio.note.remind.ui;

import cn.norvavio.note.base.AppContext;

class RingStartRunnable implements Runnable {
    final AlarmRingPlayer owner;

    RingStartRunnable(AlarmRingPlayer alarmRingPlayer) {
        this.owner = alarmRingPlayer;
    }

    @Override
    public void run() {
        this.owner.playAlarmSound(AppContext.getContext());
        this.owner.startVibration(AppContext.getContext());
    }
}
