/*
 * Adds keyboard and input-method support to NoteEditView. Attaching a note builds a fresh
 * InputSession, with a CommandKeyListener over the command center and a KeyEventDispatcher built
 * around that session. It also binds input-method change tracking and registers
 * EditorEventListener on the note. Key events and input connections are served only while the view
 * is open, and additionally focused or not in preview. finishEditing releases the session and
 * dispatcher and unbinds tracking before the base class finishes.
 */
package cn.norvavio.note.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.norvavio.note.core.IndexListener;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.edit.input.CommandKeyListener;
import cn.norvavio.note.edit.input.InputMethodHelper;
import cn.norvavio.note.edit.input.InputSession;
import cn.norvavio.note.edit.input.KeyEventDispatcher;
import cn.norvavio.note.edit.ui.tool.BottomToolBar;
import cn.norvavio.note.edit.ui.tool.MediaToolPanel;
import cn.norvavio.note.edit.ui.tool.TitleBarController;

public class NoteEditorView extends NoteEditView {
    private InputSession inputManager;
    private KeyEventDispatcher keyUtil;
    IndexListener listener = new EditorEventListener(this);

    public NoteEditorView(Context context) {
        super(context);
    }

    public NoteEditorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * An existing session counts as focus, so replacing it always restarts input. The dispatcher
     * is released and rebuilt as well, because it is constructed around the session.
     */
    private void resetInputManager() {
        boolean focused = isFocused();
        if (this.inputManager != null) {
            this.inputManager = null;
            focused = true;
        }
        if (this.keyUtil != null) {
            this.keyUtil.release();
            this.keyUtil = null;
        }
        this.inputManager = new InputSession(this);
        this.inputManager.setKeyListener(new CommandKeyListener(getCommandCenter()));
        this.keyUtil = new KeyEventDispatcher(this, this.inputManager);
        InputMethodHelper.bindInputMethodChange(this);
        if (focused) {
            this.inputManager.restartInput2();
        }
    }

    @Override
    protected void attachNote(NoteCore noteCore) {
        // resetInputManager runs after the base attach, and the new key listener reads
        // getCommandCenter at that point.
        super.attachNote(noteCore);
        resetInputManager();
        noteCore.addListener(this.listener);
    }

    protected void bindToolbars(BottomToolBar bottomToolBar, TitleBarController titleBarController, MediaToolPanel mediaToolPanel) {
        if (this.views != null) {
            this.views.setToolBar(bottomToolBar);
            this.views.setTitleBar(titleBarController);
            this.views.setBottomPanel(mediaToolPanel);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Closed or unfocused views decline key events. Otherwise KeyEvent.dispatch routes each
        // event to the dispatcher's KeyEvent.Callback methods, and false means the event was not
        // handled.
        if (this.closed || !isFocused()) {
            return false;
        }
        KeyEventDispatcher keyUtil = getKeyUtil();
        if (keyUtil == null || !keyEvent.dispatch(keyUtil, getKeyDispatcherState(), this)) {
            return false;
        }
        return true;
    }

    @Override
    public void finishEditing() {
        // Skipped entirely once the view is closed, so the session and dispatcher are released
        // only once.
        if (this.closed) {
            return;
        }
        if (this.inputManager != null) {
            this.inputManager.release();
            this.inputManager = null;
        }
        if (this.keyUtil != null) {
            this.keyUtil.release();
            this.keyUtil = null;
        }
        InputMethodHelper.unbindInputMethodChange(this);
        super.finishEditing();
    }

    public final InputSession getInputManager() {
        return this.inputManager;
    }

    public final KeyEventDispatcher getKeyUtil() {
        return this.keyUtil;
    }

    /**
     * Each time layout is ready, the input method type is refreshed if a session exists.
     */
    @Override
    protected void onLayoutReady() {
        if (getInputManager() != null) {
            getInputManager().updateInputMethodType();
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // Returning null gives the input method no connection, so no text input reaches a
        // previewed, closed or sessionless editor.
        if (isPreviewMode() || this.closed || getInputManager() == null) {
            return null;
        }
        return getInputManager().createInputConnection(editorInfo);
    }
}
