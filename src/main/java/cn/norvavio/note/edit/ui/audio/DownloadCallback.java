/*
 * Download result handler that carries the tapped index and paragraph content; it posts
 * DownloadDoneTask to the editor, so the completion work runs on the UI thread whatever thread
 * reports the result.
 */
package cn.norvavio.note.edit.ui.audio;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.core.ParagraphContent;

class DownloadCallback  implements ResultCallback<Boolean> {
    final AudioPlayController owner;
    final int  index;
    final ParagraphContent item;

    DownloadCallback(AudioPlayController audioPlayController, int i, ParagraphContent staticItem) {
        this.owner = audioPlayController;
        this.index = i;
        this.item = staticItem;
    }

    @Override
    public void onResult(Boolean bool) {
        this.owner.editor.post(new DownloadDoneTask(this, bool));
    }
}
