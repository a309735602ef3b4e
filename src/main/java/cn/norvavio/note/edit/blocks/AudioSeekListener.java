/*
 * Connects the item's seek bar to playback. It records every progress value as the seek target and
 * blocks player progress updates while the thumb is dragged. When the drag ends, it seeks the
 * player only if this item is the one playing.
 */
package cn.norvavio.note.edit.blocks;

import android.widget.SeekBar;

import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.edit.util.InvalidatorHolder;

class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AudioItemView audioItem;

    AudioSeekListener(AudioItemView audioItemView) {
        this.audioItem = audioItemView;
    }

    /**
     * The fromUser flag is ignored, so programmatic changes from updateProgress also update
     * seekProgress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        InvalidatorHolder.getInvalidator().invalidate();
        this.audioItem.seekProgress = progress;
        this.audioItem.updateProgress(progress, seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.audioItem.seeking = true;
        InvalidatorHolder.getInvalidator().invalidate();
    }

    /**
     * Clearing seeking first lets player progress updates resume. When the item is not playing,
     * the new position is only shown.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.audioItem.seeking = false;
        int pos = seekBar.getProgress();
        this.audioItem.updateProgress(pos, seekBar.getMax());
        if (this.audioItem.isPlaying()) {
            AudioPlayer.getInstance().seekTo(this.audioItem.seekProgress);
        }
        InvalidatorHolder.getInvalidator().invalidate();
    }
}
