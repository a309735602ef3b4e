/*
 * Moves the note's cursor or selection in response to navigation keys. handleKey dispatches to
 * four static movers. Each mover wraps its change in a CURSOR restore record, gets the new
 * position from the hit locator or Selection2, and calls validateAction on the moved side.
 * Extension relies on the UI controller's start-active flag, which marks which end moves.
 * applySelectionRange reorders the ends and flips that flag whenever the moving end passes the
 * fixed one.
 */
package cn.norvavio.note.edit.input;

import android.view.KeyEvent;

import cn.norvavio.note.core.KNoteRestoreManager.KRestoreType;
import cn.norvavio.note.core.Selection2;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.layout.CursorPosition;

/**
 * 按键反馈事件分发器
 */
public class CursorKeyHandler {
    /**
     * Created lazily by getInstance and shared by all callers. Only handleKey needs an instance;
     * the movers are static.
     */
    private static CursorKeyHandler instance;

    public static CursorKeyHandler getInstance() {
        if (instance == null) {
            instance = new CursorKeyHandler();
        }
        return instance;
    }


    /**
     * Moves the selection start to target and keeps the current end. A null target, such as when
     * no line is found above, leaves the selection unchanged.
     */
    private static void extendSelectionForward(CursorPosition target, NoteEditView editor) {
        if (target == null || editor == null) {
            return;
        }

        Selection2 selection = editor.getNote().getSelection();
        // 选区首部随光标移动
        editor.getUIController().setStartActive(true);
        applySelectionRange(editor, selection,
                target.paragraph, target.offset,
                selection.getEnd().getParaIndex(), selection.getEnd().getSpanIndex());
        editor.validateAction(selection.getStart());
    }

    /**
     * Writes the range so that start never follows end. Paragraph index is compared first, and
     * span index only within the same paragraph. Example: the flag is true and the arguments are
     * (3,5) and (2,1). Since 3 > 2, the range becomes (2,1)-(3,5) and the flag flips to false, so
     * the end now tracks the moved position.
     */
    private static void applySelectionRange(NoteEditView editor, Selection2 selection,
                                            int paraIndex1, int spanIndex1,
                                            int paraIndex2, int spanIndex2) {
        int startIdx1 = paraIndex1;
        int startIdx2 = spanIndex1;
        int endIdx1 = paraIndex2;
        int endIdx2 = spanIndex2;
        // end的位置比start的位置靠前，调整一下。
        if (startIdx1 > endIdx1) {
            editor.getUIController().setStartActive(!editor.getUIController().isStartActive());
            startIdx1 = paraIndex2;
            startIdx2 = spanIndex2;
            endIdx1 = paraIndex1;
            endIdx2 = spanIndex1;
        } else if (startIdx1 == endIdx1 && startIdx2 > endIdx2) {
            // 编辑区切换首部和尾部。
            editor.getUIController().setStartActive(!editor.getUIController().isStartActive());
            startIdx1 = paraIndex2;
            startIdx2 = spanIndex2;
            endIdx1 = paraIndex1;
            endIdx2 = spanIndex1;
        }

        selection.setRange(startIdx1, startIdx2, endIdx1, endIdx2, false);
    }







    /**
     * Without extendSelect, the cursor collapses one line above the selection start. With it, only
     * the active end moves up. Always returns true, even when no target is found.
     */
    public static boolean moveCursorUp(NoteEditView editor, boolean extendSelect) {
        // This brackets the change in a CURSOR record. endRecord is reached on every path that
        // does not throw, including a null target.
        editor.getNote().getRestoreManager().beginRecord(KRestoreType.CURSOR);
        Selection2 selection = editor.getNote().getSelection();
        CursorPosition pos;
        if (extendSelect) {
            if (editor.getUIController().isStartActive()) {
                TextPosition start = selection.getStart();
                pos = editor.getHitLocate().locateUp(start.getParaIndex(), start.getSpanIndex());
                extendSelectionForward(pos, editor);
            } else {
                TextPosition end = selection.getEnd();
                pos = editor.getHitLocate().locateUp(end.getParaIndex(), end.getSpanIndex());
                extendSelectionBackward(pos, editor);
            }
        } else {
            TextPosition start = selection.getStart();
            pos = editor.getHitLocate().locateUp(start.getParaIndex(), start.getSpanIndex());
            placeCursorAtHit(pos, editor);
        }
        editor.getNote().getRestoreManager().endRecord();
        return true;
    }

    /**
     * Counterpart of extendSelectionForward: it keeps the start, moves the end to target and
     * validates the end. applySelectionRange swaps the two if the target lands before the start.
     */
    private static void extendSelectionBackward(CursorPosition target, NoteEditView editor) {
        if (target == null || editor == null) {
            return;
        }

        Selection2 selection = editor.getNote().getSelection();
        editor.getUIController().setStartActive(false);
        applySelectionRange(editor, selection,
                selection.getStart().getParaIndex(), selection.getStart().getSpanIndex(),
                target.paragraph, target.offset);
        editor.validateAction(selection.getEnd());
    }

    /**
     * Handles only key codes 21, 19, 20 and 22, routed to left, up, down and right. Any other code
     * returns false, so KeyEventDispatcher goes on to its delete and key-listener handlers. A
     * Throwable from a mover is swallowed and also yields false.
     */
    private boolean dispatchNavigationKey(NoteEditView editor, KeyEvent keyEvent, int keyCode, boolean isShiftPressed) {
        boolean result = false;
        try {
            switch (keyCode) {
                case 21:
                    result = result | moveCursorLeft(editor, isShiftPressed);
                    break;
                case 19:
                    result = result | moveCursorUp(editor, isShiftPressed);
                    break;
                case 20:
                    result = result | moveCursorDown(editor, isShiftPressed);
                    break;
                case 22:
                    result = result | moveCursorRight(editor, isShiftPressed);
            }
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * Mirrors moveCursorUp, but the collapsed case starts from the selection end, so moving down
     * from a range lands below its last position.
     */
    public static boolean moveCursorDown(NoteEditView editor, boolean extendSelect) {
        editor.getNote().getRestoreManager().beginRecord(KRestoreType.CURSOR);
        Selection2 selection = editor.getNote().getSelection();
        CursorPosition pos;
        if (extendSelect) {
            if (editor.getUIController().isStartActive()) {
                TextPosition start = selection.getStart();
                pos = editor.getHitLocate().locateDown(start.getParaIndex(), start.getSpanIndex());
                extendSelectionForward(pos, editor);
            } else {
                TextPosition end = selection.getEnd();
                pos = editor.getHitLocate().locateDown(end.getParaIndex(), end.getSpanIndex());
                extendSelectionBackward(pos, editor);
            }
        } else {
            TextPosition selectionEnd = selection.getEnd();
            pos = editor.getHitLocate().locateDown(selectionEnd.getParaIndex(), selectionEnd.getSpanIndex());
            placeCursorAtHit(pos, editor);
        }
        editor.getNote().getRestoreManager().endRecord();
        return true;
    }

    /**
     * Collapses the selection to target and validates it; a null target is ignored.
     */
    private static void placeCursorAtHit(CursorPosition target, NoteEditView editor) {
        if (target == null || editor == null) {
            return;
        }

        Selection2 selection = editor.getNote().getSelection();
        selection.setCursor(target.paragraph, target.offset);
        editor.validateAction(selection.getStart());
    }





    /**
     * A collapsed selection makes the start the active end, so a shifted left move grows the
     * selection leftward from the caret. validateAction receives whichever end is active after the
     * move.
     */
    public static boolean moveCursorLeft(NoteEditView editor, boolean extendSelect) {
        editor.getNote().getRestoreManager().beginRecord(KRestoreType.CURSOR);
        Selection2 selection = editor.getNote().getSelection();
        if (selection.isCollapsed()) {
            editor.getUIController().setStartActive(true);
        }
        selection.moveLeft(extendSelect, editor.getUIController().isStartActive());
        editor.validateAction(editor.getUIController().isStartActive() ? selection.getStart() : selection.getEnd());
        editor.getNote().getRestoreManager().endRecord();
        return true;
    }

    /**
     * Like moveCursorLeft, but a collapsed selection makes the end active, so a shifted right move
     * grows the selection rightward.
     */
    public static boolean moveCursorRight(NoteEditView editor, boolean extendSelect) {
        editor.getNote().getRestoreManager().beginRecord(KRestoreType.CURSOR);
        Selection2 selection = editor.getNote().getSelection();
        if (selection.isCollapsed()) {
            editor.getUIController().setStartActive(false);
        }
        selection.moveRight(extendSelect, editor.getUIController().isStartActive());
        editor.validateAction(editor.getUIController().isStartActive() ? selection.getStart() : selection.getEnd());
        editor.getNote().getRestoreManager().endRecord();
        return true;
    }

    public boolean handleKey(NoteEditView editor, KeyEvent keyEvent, int keyCode, boolean isShiftPressed) {
        return dispatchNavigationKey(editor, keyEvent, keyCode, isShiftPressed);
    }
}
