/*
 * Opens PhotoViewActivity from the editor for the image on a given line. It passes every image
 * paragraph of the note, the index of the tapped one among them, the note's data directory, and
 * the image's top-left in window coordinates so the viewer can zoom out of that spot.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.ParagraphContent;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.blocks.ImageBlock;
import cn.norvavio.note.edit.blocks.LineLayout;

import java.util.ArrayList;

public class PhotoViewLauncher {
    private NoteEditView editor;

    public PhotoViewLauncher(NoteEditView editor) {
        this.editor = editor;
    }

    public void openPhoto(int lineIndex) {
        if (editor.isClosed()) return;
        ArrayList<String> allPics = new ArrayList<String>();
        int currentIndex = 0;
        int childCount = editor.getNote().getPages().size();
        for (int row = 0; row < childCount; row++) {
            NoteParagraph childBlock = (NoteParagraph) editor.getNote().getPages().get(row);
            ParagraphContent paragraphContent = childBlock.getContent();
            // kind 1 marks an image paragraph
            if (paragraphContent.getKind() == 1) {
                allPics.add(paragraphContent.toString());
            }
            // At the tapped row, the index is the number of images so far minus one. Example:
            // images on rows 0, 3 and 5 with lineIndex 3 give 1. A tapped row that is not an image
            // gets the previous image's index, or -1 if none came before it.
            currentIndex = lineIndex == row ? allPics.size() - 1 : currentIndex;
        }
        LineLayout lineLayout = editor.getLayouts().ensureLine(lineIndex);
        ImageBlock block = lineLayout.getImageBlock();
        // The block's bounds are copied so the offsets below leave the block's own rect unchanged.
        // The scroll is then subtracted, and the line's left and top are added.
        Rect rect = new Rect(block.getBounds());
        rect.offset(-editor.getScrollX(), -editor.getScrollY());
        rect.left = rect.left + lineLayout.getLeft();
        rect.top = rect.top + lineLayout.getTop();
        // The top is shifted down by the status bar height, to window coordinates.
        rect.top = rect.top + (int) ScreenUtil.getStatusBarHeight((Activity) editor.getContext());
        Bundle bundle = new Bundle();
        bundle.putInt("MARGIN_LEFT", rect.left);
        bundle.putInt("MARGIN_TOP", rect.top);
        bundle.putInt("CURRENT_INDEX", currentIndex);
        bundle.putString("FOLD_FILE_PATH", editor.getNote().getDataDir());
        bundle.putStringArrayList("ALL_PIC", allPics);
        Intent intent = new Intent(editor.getContext(), PhotoViewActivity.class);
        intent.putExtras(bundle);
        Statistics.recordEvent("note_edit_view_picture");
        editor.getContext().startActivity(intent);
    }
}
