/*
 * A background task that first makes sure uploader setup is scheduled, then records one named
 * event against the current user id. Any exception is printed and dropped.
 */
package cn.norvavio.note.base.stats;

import com.velberia.KSO.stat.KSOStat;

final class EventTask implements Runnable {
    final String event;

    EventTask(String event) {
        this.event = event;
    }

    @Override
    public void run() {
        try {
            Statistics.initUploader();
            KSOStat.onEventHappened(event, Statistics.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
