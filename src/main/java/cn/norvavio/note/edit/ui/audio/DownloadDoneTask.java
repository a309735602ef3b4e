/*
 * Finishes one download on the UI thread. It logs a failure and removes the paragraph from
 * pendingDownloads, which lets AudioPlayController's refresh loop stop once the map is empty. It
 * then redraws the editor when the line still exists and is audio.
 */
package cn.norvavio.note.edit.ui.audio;

import android.graphics.Rect;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.edit.blocks.LayoutList;
import cn.norvavio.note.edit.blocks.LineLayout;

class DownloadDoneTask implements Runnable {
    final DownloadCallback owner;
    final Boolean success;

    DownloadDoneTask(DownloadCallback downloadCallback, Boolean bool) {
        this.owner = downloadCallback;
        this.success = bool;
    }

    @Override
    public void run() {
        if (!this.success.booleanValue()) {
            Statistics.recordEvent("note_soundrecording_download_failure");
        }
        LayoutList layouts = this.owner.owner.editor.getLayouts();
        // Removal happens on failure too, so a failed download never keeps the refresh loop
        // running; the key is the content captured when the item was tapped.
        this.owner.owner.pendingDownloads.remove(this.owner.item);
        // The line is redrawn only if the index still points at an audio line.
        if (layouts.getLineCount() > this.owner.index) {
            LineLayout lineForIndex = layouts.ensureLine(this.owner.index);
            if (lineForIndex.getParagraph().getContent().getKind() == 2) {
                Rect rect = new Rect();
                rect.offset(0, lineForIndex.getTop());
                this.owner.owner.editor.invalidate();
            }
        }
    }
}
