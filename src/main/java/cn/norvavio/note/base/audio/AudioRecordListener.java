package cn.norvavio.note.base.audio;

/**
 * Told by AudioRecorder when the recorder reports an event of its own (an error, or a limit
 * reached); the values are the recorder's what and extra.
 */
public interface AudioRecordListener {
    /**
     * Info and error events both arrive through this one method, with nothing marking which kind
     * it is.
     */
    void onRecordEvent(int what, int extra);
}
