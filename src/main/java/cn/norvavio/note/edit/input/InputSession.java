/*
 * Connects the note editor to the Android input method framework. It wraps the note in a
 * NoteEditable that serves as the IME text buffer, and builds an EditableInputConnection and
 * EditorInfo in createInputConnection. It reports extracted text and selection changes back
 * through InputMethodManager. The batch and composing holders are created only by
 * createInputConnection; until then getExtractedText returns null and updateSelection does
 * nothing. release drops the buffer and editor, after which the editor-dependent methods return
 * early.
 */
package cn.norvavio.note.edit.input;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.edit.NoteEditView;

// 输入管理器
public class InputSession {
    /**
     * Derived from the key listener in setKeyListener; it is 0 while no listener is set.
     */
    int inputType = 0;
    NoteEditView editor;
    Editable text;
    InputConnection inputConnection;
    KeyListener keyListener;
    InputMethodType inputMethodType = InputMethodType.InputMethodType_unknown;
    BatchState batchState;
    ComposingState extractedHolder;

    public InputSession(NoteEditView editor) {
        this.editor = editor;
        text = new NoteEditable(this.editor.getNote());
    }

    /**
     * Copies text and selection into out. A negative partialStartOffset other than -2 requests the
     * whole text, while -2 skips all offset adjustment. Example with (-1, -1, -1) and a 10-char
     * text: end = 9, startOffset = 0, endOffset = 9 and out.partialEndOffset = 9 - (-1) = 10. The
     * copied text is then substring(0, 9).
     */
    private boolean fillExtractedText(ExtractedTextRequest request, int partialStartOffset, int partialEndOffset, int delta, ExtractedText out) {
        int end;
        if (text != null) {
            end = text.length() - 1;
            int startOffset = partialStartOffset;
            int endOffset = partialEndOffset;
            if (partialStartOffset != -2) {
                if (partialStartOffset < 0) {
                    out.partialEndOffset = -1;
                    out.partialStartOffset = -1;
                    startOffset = 0;
                    endOffset = end;
                } else {
                    endOffset = partialEndOffset + delta;
                }

                // These assignments overwrite the -1 values set in the whole-text branch above.
                out.partialStartOffset = startOffset;
                out.partialEndOffset = endOffset - delta;
                if (startOffset > end) {
                    startOffset = end;
                } else if (startOffset < 0) {
                    startOffset = 0;
                }

                if (endOffset > end) {
                    endOffset = end;
                } else if (endOffset < 0) {
                    endOffset = 0;
                }
            }

            out.text = TextUtils.substring(text, startOffset, endOffset);
        } else {
            out.partialStartOffset = 0;
            out.partialEndOffset = 0;
            out.text = "";
        }

        // end is reused here as the flags accumulator. Flag 2 is set only while that meta state is
        // active in the buffer.
        end = 0;
        if (MetaKeyKeyListener.getMetaState(text, 65536) != 0) {
            end = end | 2;
        }
        out.flags = end;
        // A startOffset of 0 makes the selection offsets below count from the start of the whole
        // text.
        out.startOffset = 0;
        out.selectionStart = Selection.getSelectionStart(text);
        out.selectionEnd = Selection.getSelectionEnd(text);
        return true;

    }

    /**
     * Setting a null key listener also turns off focus, click and long click on the editor.
     */
    private void applyFocusState() {
        if (editor == null) {
            return;
        }
        boolean focusableAndClickable = keyListener != null;
        editor.setFocusable(focusableAndClickable);
        editor.setClickable(focusableAndClickable);
        editor.setLongClickable(focusableAndClickable);
    }

    /**
     * Every call fills the one ExtractedText held in extractedHolder, so it overwrites the object
     * returned by the previous call.
     */
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        ExtractedText extractedText = null;
        if (extractedHolder == null) {
            extractedText = null;
        } else {
            boolean isReturn = fillExtractedText(request, -1, -1, -1, extractedHolder.extractedText);
            if (isReturn) {
                extractedText = extractedHolder.extractedText;
            }
        }
        return extractedText;
    }

    /**
     * Each call creates a new EditableInputConnection and replaces the stored one that
     * finishComposing uses.
     */
    public InputConnection createInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection0 = null;
        if (isInputEnabled()) {
            ensureExtractedHolder();
            ensureBatchState();
            outAttrs.inputType = getInputType();
            // imeOptions starts from batchDepth, which is 1 unless changed, before the flags below
            // are ORed in.
            outAttrs.imeOptions = batchState.batchDepth;
            // 多行文本输入时不显示回车动作
            if ((outAttrs.inputType & 0x2000f) == 131073) {
                outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            }
            this.inputConnection = new EditableInputConnection(this);
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_FULLSCREEN;
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            outAttrs.initialSelStart = Selection.getSelectionStart(text);
            outAttrs.initialSelEnd = Selection.getSelectionEnd(text);
            // This must come after inputConnection is assigned, because the caps mode is read from
            // the new connection.
            outAttrs.initialCapsMode = this.inputConnection.getCursorCapsMode(getInputType());
            inputConnection0 = this.inputConnection;
        }
        return inputConnection0;
    }

    /**
     * After release, getText returns null and the editor checks make most methods return early.
     * text is cast to NoteEditable, the type created in the constructor.
     */
    public void release() {
        if (text != null) {
            ((NoteEditable) text).release();
            text = null;
        }
        editor = null;
        batchState = null;
        extractedHolder = null;
        keyListener = null;
    }

    /**
     * Maps the four standard context-menu ids to command names. Other ids are ignored, and every
     * id is ignored after release.
     */
    public void performContextMenuAction(int id) {
        if (editor == null) {
            return;
        }

        switch (id) {
            case android.R.id.selectAll:
                editor.getCommandCenter().handleAction("ID_SELECT_ALL");
                break;
            case android.R.id.cut:
                editor.getCommandCenter().handleAction("ID_CUT");
                break;
            case android.R.id.copy:
                editor.getCommandCenter().handleAction("ID_COPY");
                break;
            case android.R.id.paste:
                editor.getCommandCenter().handleAction("ID_PASTE");
                break;
            default:
        }
    }

    /**
     * The order is: focus flags are updated, inputType is rederived, and the IME is restarted so
     * it picks up the new type. If getInputType throws IncompatibleClassChangeError, inputType
     * falls back to 1 before the text-class check.
     */
    public void setKeyListener(KeyListener input) {
        keyListener = input;
        applyFocusState();
        if (keyListener != null) {
            try {
                inputType = keyListener.getInputType();
            } catch (IncompatibleClassChangeError e) {
                inputType = 1;
            }
            if ((inputType & EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT) {
                inputType |= 0x20000;
            }
        } else {
            inputType = 0;
        }
        InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            imm.restartInput(editor);
        }
    }

    public void dispatchKeyEvent(KeyEvent event) {
        if (editor != null) {
            editor.dispatchKeyEvent(event);
        }
    }

    public void updateInputMethodType() {
        if (editor != null) {
            inputMethodType = InputMethodType.detect(editor);
        }
    }

    public void finishComposing() {
        if (inputConnection != null) {
            inputConnection.finishComposingText();
        }
    }

    public int getInputType() {
        return inputType;
    }

    void ensureBatchState() {
        if (batchState == null) {
            batchState = new BatchState();
        }
    }

    void ensureExtractedHolder() {
        if (extractedHolder == null) {
            extractedHolder = new ComposingState();
        }
    }

    public boolean isInputEnabled() {
        return true;
    }

    /**
     * Skipped while composingCount is positive, so no selection update reaches the IME during
     * composition. The composing bounds stay -1 when text is not Spannable.
     */
    public void updateSelection() {
        if (editor == null || extractedHolder == null || extractedHolder.composingCount > 0) {
            return;
        }

        InputMethodManager imm = getInputMethodManager();
        if (imm == null) {
            return;
        }

        int selectionStart = Selection.getSelectionStart(text);
        int selectionEnd = Selection.getSelectionEnd(text);

        int findEnd = -1;
        int findStart = -1;
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            findStart = EditableInputConnection.getComposingSpanStart(spannable);
            findEnd = EditableInputConnection.getComposingSpanEnd(spannable);
        }

        imm.updateSelection(editor, selectionStart, selectionEnd, findStart, findEnd);
    }

    /**
     * Falls back to the application context once release has cleared editor.
     */
    public InputMethodManager getInputMethodManager() {
        Context ctx = editor == null ? AppContext.getContext() : editor.getContext();
        return InputMethodHelper.getInputMethodManager(ctx);
    }

    public void onSelectionChanged() {
        updateSelection();
    }

    public KeyListener getKeyListener() {
        return keyListener;
    }

    public View getView() {
        return editor;
    }

    public Editable getText() {
        return text;
    }

    public void restartInput2() {
        if (editor != null) {
            getInputMethodManager().restartInput(editor);
        }
    }
}
