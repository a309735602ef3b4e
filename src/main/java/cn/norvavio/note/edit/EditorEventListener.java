/*
 * Turns numeric change codes from a NoteCore into editor view updates; NoteEditorView registers it
 * on each attached note. Depending on the code, it copies the note cursor into the input method's
 * selection, relays out blocks from the content top, or calls validateAction at the cursor start.
 */
package cn.norvavio.note.edit;

import android.text.Selection;

import cn.norvavio.note.core.IndexListener;
import cn.norvavio.note.edit.blocks.LayoutMetrics;
import cn.norvavio.note.edit.input.NoteEditable;

class EditorEventListener implements IndexListener {
    final NoteEditorView view;

    EditorEventListener(NoteEditorView noteEditorView) {
        this.view = noteEditorView;
    }

    /**
     * Full refresh. The selection sync skips its own clearSelectionIfIdle because that call is
     * made here after relayout and refreshLayouts. With scrollToCursor, validateAction also runs
     * at the cursor start before the redraw.
     */
    private void refreshAll(boolean scrollToCursor) {
        updateSelection(true);
        this.view.layouts.relayout(LayoutMetrics.getContentTop());
        this.view.refreshLayouts();
        this.view.getUIController().clearSelectionIfIdle();
        if (scrollToCursor) {
            this.view.validateAction(this.view.getNote().getCursor().getStart());
        }
        this.view.invalidate();
    }

    /**
     * Converts the note cursor start and end into Editable offsets with NoteEditable.offsetOf,
     * sets them on the input text, then tells the input session. Passing true skips
     * clearSelectionIfIdle for callers that run it later. The toolbar and panel are refreshed only
     * once a panel controller exists.
     */
    private void updateSelection(boolean skipUiRefresh) {
        Selection.setSelection(this.view.getInputManager().getText(), NoteEditable.offsetOf(this.view.getNote(), this.view.getNote().getCursor().getStart()), NoteEditable.offsetOf(this.view.getNote(), this.view.getNote().getCursor().getEnd()));
        this.view.getInputManager().updateSelection();
        if (!skipUiRefresh) {
            this.view.getUIController().clearSelectionIfIdle();
        }
        if (this.view.views != null) {
            this.view.views.hideToolBar();
            this.view.views.refreshPanel();
        }
    }

    @Override
    public void onIndexChanged(int i) {
        // Code 1 only syncs the selection. Codes 2 and 4 do a full refresh that tracks the cursor,
        // and 3 does one without. Code 5 is ignored. Code 6 hides handles and scrolls to the
        // origin, and 7 only runs validateAction at the cursor start.
        if (i == 1) {
            updateSelection(false);
        }
        if (i == 2) {
            refreshAll(true);
            return;
        }
        if (i == 4) {
            refreshAll(true);
            if (this.view.views != null) {
                this.view.views.hideToolBar();
                return;
            }
            return;
        }
        if (i != 5) {
            if (i == 3) {
                refreshAll(false);
                return;
            }
            if (i == 6) {
                this.view.getUIController().hideAllHandles();
                this.view.scrollTo(0, 0);
                this.view.invalidate();
            } else if (i == 7) {
                this.view.validateAction(this.view.getNote().getCursor().getStart());
            }
        }
    }
}
