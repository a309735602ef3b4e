package cn.norvavio.note.base.audio;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.norvavio.note.base.util.permission.PermissionUtils;

import java.io.File;

/**
 * The one recorder of note audio, over a MediaRecorder writing AAC in an MPEG-4 container. The
 * record listener gets the recorder's own events (errors, limits); the item listener gets the
 * state and, once a second, the recorded time.
 */
public class AudioRecorder {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_STOPPED = 2;

    private static final long TICK_INTERVAL = 1000L;
    private static AudioRecorder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickTask = new TickTask(this);
    private MediaRecorder mediaRecorder;
    private File recordingFile;
    private long startTime;
    private int lastDuration;
    private AudioRecordListener recordListener;
    private AudioPlayListener listener;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * Starts recording into the file. Returns false, and records nothing, when the microphone
     * permission is missing (asking for it only if requestPermission is set) or the recorder
     * cannot start.
     */
    public boolean start(Activity activity, File file, boolean requestPermission) {
        // One recording at a time; a second start fails instead of replacing the first.
        if (isRecording()) {
            return false;
        }
        if (!PermissionUtils.checkAndRequestPermission(activity, "android.permission.RECORD_AUDIO", requestPermission)) {
            return false;
        }
        // Missing folders are created so the recorder can open its output file.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            RecorderEventListener eventListener = new RecorderEventListener(this);
            recorder.setOnInfoListener(eventListener);
            recorder.setOnErrorListener(eventListener);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any failure the recorder is released, no field changes and the listener is not
            // told.
            recorder.release();
            return false;
        }
        // The fields are set only after start succeeded, so isRecording is true only for a running
        // recorder.
        mediaRecorder = recorder;
        recordingFile = file;
        startTime = SystemClock.elapsedRealtime();
        lastDuration = 0;
        notifyState(STATE_RECORDING);
        handler.removeCallbacks(tickTask);
        // The first tick comes one second in, so the listener sees 1, 2, 3 and so on.
        handler.postDelayed(tickTask, TICK_INTERVAL);
        return true;
    }

    /**
     * Stops and closes the file; getDuration keeps the length of this recording. Does nothing when
     * not recording.
     */
    public void stop() {
        if (!isRecording()) {
            return;
        }
        handler.removeCallbacks(tickTask);
        // The length is taken before stopping, so it is kept even when stop throws.
        lastDuration = (int) (SystemClock.elapsedRealtime() - startTime);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ignored) {
            // A recording stopped right after it started holds no data; the file is kept as is.
        }
        mediaRecorder.release();
        mediaRecorder = null;
        recordingFile = null;
        notifyState(STATE_STOPPED);
    }

    public boolean isRecording() {
        return mediaRecorder != null;
    }

    /**
     * True while recording into the file given by its path (or its bare name).
     */
    public boolean isRecording(String path) {
        if (!isRecording() || TextUtils.isEmpty(path)) {
            return false;
        }
        // Either the full path or the bare file name matches.
        return path.equals(recordingFile.getPath()) || path.equals(recordingFile.getName());
    }

    /**
     * Milliseconds recorded: so far while recording, else the length of the last recording.
     */
    public int getDuration() {
        if (isRecording()) {
            return (int) (SystemClock.elapsedRealtime() - startTime);
        }
        return lastDuration;
    }

    public void setRecordListener(AudioRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    public AudioPlayListener getListener() {
        return listener;
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onRecordStateChanged(state);
        }
    }

    void tick() {
        if (!isRecording()) {
            return;
        }
        if (listener != null) {
            // Whole seconds, rounded down: 2999 ms shows as 2.
            listener.onRecordTimeChanged(getDuration() / 1000);
        }
        handler.postDelayed(tickTask, TICK_INTERVAL);
    }

    /**
     * Info and error events are passed on alike, with the recorder's own codes.
     */
    void onRecorderEvent(int what, int extra) {
        if (recordListener != null) {
            recordListener.onRecordEvent(what, extra);
        }
    }

    private static class TickTask implements Runnable {
        final AudioRecorder recorder;

        TickTask(AudioRecorder recorder) {
            this.recorder = recorder;
        }

        @Override
        public void run() {
            recorder.tick();
        }
    }

    private static class RecorderEventListener implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {
        final AudioRecorder recorder;

        RecorderEventListener(AudioRecorder recorder) {
            this.recorder = recorder;
        }

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            recorder.onRecorderEvent(what, extra);
        }

        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            recorder.onRecorderEvent(what, extra);
        }
    }
}
