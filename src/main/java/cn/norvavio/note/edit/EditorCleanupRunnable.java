/*
 * Asks the layout to save and then run the given callback, and afterwards stops any audio
 * recording and releases the audio player, in that order.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.base.audio.AudioRecorder;

class EditorCleanupRunnable
        implements Runnable {
    final KEditorLayout layout;
    final Runnable callback;

    EditorCleanupRunnable(KEditorLayout layout, Runnable runnable) {
        this.layout = layout;
        this.callback = runnable;
    }

    @Override
    public void run() {
        layout.saveThenRun(callback);
        AudioRecorder.getInstance().stop();
        AudioPlayer.getInstance().release();
    }
}
