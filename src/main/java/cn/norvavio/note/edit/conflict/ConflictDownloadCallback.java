/*
 * Completes a conflict upload whose attachment was missing locally. On a true result it creates a
 * thumbnail from the summary's picturePath, flags the thumbnail path in the service, and renames
 * the note under accountId with that thumbnail id. A false result does nothing.
 */
package cn.norvavio.note.edit.conflict;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.core.NoteSummary;
import cn.norvavio.note.edit.util.NoteFileUtil;

/**
 * 附件处理完成后的回调
 */
class ConflictDownloadCallback implements ResultCallback<Boolean> {
    final ConflictNoteDialog owner;
    final NoteSummary conflictInfo;

    ConflictDownloadCallback(ConflictNoteDialog owner, NoteSummary conflictInfo) {
        this.owner = owner;
        this.conflictInfo = conflictInfo;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            String fileId = NoteFileUtil.createThumbnail(conflictInfo.picturePath, owner.dialog.getContext());
            NoteServiceFacade.setFlag(fileId, NoteFileUtil.thumbDir + "/" + fileId, true);
            NoteServiceFacade.renameNote(owner.accountId, fileId);
        }
    }
}
