package cn.norvavio.note.base.audio;

/**
 * Told by AudioRecorder how the recording goes on, for the item that shows it; called on the main
 * thread.
 */
public interface AudioPlayListener {
    /**
     * One of AudioRecorder.STATE_*.
     */
    void onRecordStateChanged(int state);

    /**
     * Seconds recorded so far.
     */
    void onRecordTimeChanged(int durationSeconds);
}
