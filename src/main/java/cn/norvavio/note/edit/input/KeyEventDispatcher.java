/*
 * Routes key events for the note editor. onKeyDown tries cursor navigation, then deletion on a
 * collapsed selection, then the session's key listener, stopping at the first that handles the
 * key; volume and headset-hook keys are left unhandled. onKeyUp offers the event to the key
 * listener first and otherwise hides the keyboard for key code 23. Once release clears editor, all
 * handlers except onKeyMultiple return false.
 */
package cn.norvavio.note.edit.input;

import android.text.Editable;
import android.text.Spannable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.note.edit.NoteEditView;

public class KeyEventDispatcher implements KeyEvent.Callback {
    private NoteEditView editor;
    private InputSession inputSession;

    public KeyEventDispatcher(NoteEditView editor, InputSession inputSession) {
        this.editor = editor;
        this.inputSession = inputSession;
    }

    /**
     * True only when the meta state stored in buffer equals META_SHIFT_ON exactly.
     */
    private boolean isShiftPressed(Spannable buffer) {
        return MetaKeyKeyListener.getMetaState(buffer, MetaKeyKeyListener.META_SHIFT_ON) == MetaKeyKeyListener.META_SHIFT_ON;
    }

    public void release() {
        editor = null;
    }

    /**
     * Acts only on a collapsed selection, where key codes 67 and 112 both send ID_DELETE. With a
     * range selected it returns false, which leaves the key to the key listener in onKeyDown.
     */
    public boolean handleDelete(View view, Editable editable, int keyCode, KeyEvent event) {
        boolean deleted = false;
        if (editor != null && inputSession != null && editor.getNote().getSelection().isCollapsed()) {
            switch (keyCode) {
                case 67:
                    deleted = true;
                    editor.getCommandCenter().handleAction("ID_DELETE");
                    break;
                case 112:
                    deleted = true;
                    editor.getCommandCenter().handleAction("ID_DELETE");
                    break;
                default:
            }
        }
        return deleted;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result = false;

        if (editor == null || inputSession == null) {
            return result;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                break;
            default:
                result = CursorKeyHandler.getInstance().handleKey(editor, keyEvent, keyCode, isShiftPressed(inputSession.getText()));
                // Runs after navigation and before the other handlers, so MetaKeyKeyListener
                // updates the buffer's meta state for this key press whether or not navigation
                // handled it.
                MetaKeyKeyListener.adjustMetaAfterKeypress(inputSession.getText());
                if (!result) {
                    result = handleDelete(editor, inputSession.getText(), keyCode, keyEvent);
                }

                if (!result) {
                    KeyListener listener = inputSession.getKeyListener();
                    if (listener != null) {
                        result = listener.onKeyDown(editor, inputSession.getText(), keyCode, keyEvent);
                    }
                }
        }
        return result;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Reports every repeated-key event as handled without acting on it.
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        if (editor != null && inputSession != null) {
            if (inputSession.getKeyListener() != null && inputSession.getKeyListener().onKeyUp(editor, inputSession.getText(), keyCode, keyEvent)) {
                handled = true;
            } else {
                switch (keyCode) {
                    case 23:
                        InputMethodHelper.hideKeyboardNow(editor);
                        break;
                }
            }
        }
        return handled;
    }
}
