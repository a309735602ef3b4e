package cn.norvavio.note.base.audio;

/**
 * Told by AudioPlayer how the clip it plays goes on; called on the main thread.
 */
public interface PlaybackListener {
    /**
     * Position and length of the clip, both in milliseconds.
     */
    void onPlayProgress(int currentPos, int total);

    /**
     * One of AudioPlayer.STATE_*.
     */
    void onPlayStateChanged(int state);

    /**
     * Called when the clip ends by itself; onStopped is for playback ended early by stop().
     */
    void onPlayCompleted();

    void onStopped();
}
