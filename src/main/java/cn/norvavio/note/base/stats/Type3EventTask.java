/*
 * A background task for events that carry a JSON payload. It makes sure uploader setup is
 * scheduled, then inserts the event with the current user id and its data. Any exception is
 * printed and dropped.
 */
package cn.norvavio.note.base.stats;

import com.velberia.KSO.stat.KSOStat;

import org.json.JSONObject;

final class Type3EventTask implements Runnable {
    final String event;
    final JSONObject data;

    Type3EventTask(String event, JSONObject data) {
        this.event = event;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            Statistics.initUploader();
            // The SDK takes the user id first, then the event name, then the payload.
            KSOStat.insertType3Event(Statistics.getUserId(), event, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
