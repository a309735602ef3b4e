/*
 * Handles taps in MediaToolPanel's picture grid by mapping the tapped position to an id. An id of
 * -1 is ignored, -2 asks for the camera, -3 opens the gallery, and any other id is a picture whose
 * file path is inserted into the note.
 */
package cn.norvavio.note.edit.ui.tool;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.ImageUtil;
import cn.norvavio.note.core.KNoteRestoreManager;
import cn.norvavio.note.edit.ui.pic.select.PictureGridAdapter;
import cn.norvavio.note.edit.util.NoteFileUtil;

class PictureItemClickListener implements AdapterView.OnItemClickListener {

    final MediaToolPanel panel;

    PictureItemClickListener(MediaToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long actualId = PictureGridAdapter.getItemIdAt(parent, position);
        if (actualId != -1) {
            // -2 opens the camera, -3 the gallery, other ids are pictures
            if (actualId == -2) {
                panel.requestCameraPicture();
            } else if (actualId == -3) {
                panel.startGalleryPicker();
            } else {
                Uri uri = PictureGridAdapter.buildImageUri(actualId);
                String realpath = ImageUtil.getPathFromUri(panel.noteEditor.getContext(), uri);
                // The upload is wrapped between beginRecord with the PIC type and endRecord, so
                // the insertion is recorded in the restore manager as one picture step.
                panel.noteEditor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.PIC);
                NoteFileUtil.uploadImage(panel.noteEditor.getNote(), realpath, panel.noteEditor.getContext());
                panel.noteEditor.getNote().getRestoreManager().endRecord();
                Statistics.recordValue("note_edit_insert_picture", "galley");
            }
        }
    }
}
