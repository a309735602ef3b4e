/*
 * Enforces a three-hour recording limit. run executes on the Timer thread and only sends message 0
 * to a main-looper handler. handleMessage then compares uptime with the start time taken at
 * construction. At 10,800,000 ms or more it stops recording, logs the event and shows a toast.
 */
package cn.norvavio.note.edit.ui.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.res.StringRes;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask implements Handler.Callback {
    final AudioRecordController controller;
    private long startTime = -1;
    private Handler handler;

    public RecordTimerTask(AudioRecordController controller) {
        this.controller = controller;
        this.startTime = SystemClock.uptimeMillis();
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning true marks message 0 as handled; other messages fall through to the handler's
        // own handling.
        boolean resumeRecording = false;
        if (message.what == 0) {
            if ((SystemClock.uptimeMillis() - this.startTime) >= 3 * 60 * 60 * 1000L) {
                this.controller.stopRecording();
                Statistics.recordEvent("note_soundrecording_reachline");
                ToastUtils.showToast( StringRes.note_audio_max_duration);
            }
            resumeRecording = true;
        }
        return resumeRecording;
    }

    @Override
    public void run() {
        this.handler.sendEmptyMessage(0);
    }
}
