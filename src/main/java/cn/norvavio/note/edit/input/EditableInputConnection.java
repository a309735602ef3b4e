/*
 * Implements the platform InputConnection over the Editable that an InputSession supplies, so an
 * input method can insert, compose, delete and read text. Editing calls are wrapped in
 * beginBatchEdit/endBatchEdit. These count nesting on the session's ComposingState and call
 * onSelectionChanged only when the outermost batch ends. Composing text is tracked by the single
 * COMPOSING marker span. replaceText picks the range to edit from that span, or else from the
 * selection, and then commits or composes. After dispose the session reference is null, and the
 * guarded methods return early.
 */
package cn.norvavio.note.edit.input;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import cn.norvavio.note.base.AppLog;

public class EditableInputConnection implements InputConnection {
    private static final boolean DEBUG = false;

    private static final String TAG = null;

    public EditableInputConnection(InputSession manager) {
        mInputManager = manager;
    }

    /**
     * One shared marker object marks the composing region, and every start, end and removal lookup
     * goes through this identity.
     */
    static final Object COMPOSING = new NoCopyMarkerSpan();

    /**
     * These return -1 when no composing span is set, which replaceText and deleteSurroundingText
     * test for.
     */
    public static int getComposingSpanEnd(Spannable text) {
        return text.getSpanEnd(COMPOSING);
    }

    public static int getComposingSpanStart(Spannable text) {
        return text.getSpanStart(COMPOSING);
    }

    /**
     * Removes the marker and also any other span flagged SPAN_COMPOSING, walking backwards over
     * the span array.
     */
    public static final void removeComposingSpans(Spannable text) {
        text.removeSpan(COMPOSING);
        Object sps[] = text.getSpans(0, text.length(), Object.class);
        if (sps != null) {
            for (int i = sps.length - 1; i >= 0; i--) {
                Object o = sps[i];
                if ((text.getSpanFlags(o) & Spanned.SPAN_COMPOSING) != 0) {
                    text.removeSpan(o);
                }
            }
        }
    }

    /**
     * @param text
     *            要写入编辑框的文本
     * @param newCursorPosition
     *            这个值的含义是文本改变后光标的新坐标相对于文本的偏移位置
     * @param composing
     *            是否使用composing状态
     */
    private void replaceText(CharSequence text, int newCursorPosition, boolean composing) {
        // The range to replace is the composing span if present (ordered, with the spans then
        // removed); otherwise it is the selection, clamped to non-negative and ordered.
        Editable content = getEditable();
        int a = getComposingSpanStart(content);
        int b = getComposingSpanEnd(content);
        if (b < a) {
            int tmp = a;
            a = b;
            b = tmp;
        }
        if (a != -1 && b != -1) {
            removeComposingSpans(content);
        } else {
            a = Selection.getSelectionStart(content);
            b = Selection.getSelectionEnd(content);
            if (a < 0)
                a = 0;
            if (b < 0)
                b = 0;
            if (b < a) {
                int tmp = a;
                a = b;
                b = tmp;
            }
        }
        // Composing keeps the new text marked for later setComposingText calls; committing leaves
        // it unmarked.
        if (composing) {
            replaceText_composing(a, b, text);
        } else {
            replaceText_commit(a, b, text);
        }

        // Set cursor
        if (newCursorPosition <= 0 && a == b) {
            // The cursor only moves for a non-positive offset on an empty range. For example, a=4
            // with newCursorPosition=-1 gives 3, which is then clamped to at most length-1 and at
            // least 0.
            int newCursorPosition1 = newCursorPosition + a; // cursor position
                                                            // after the change
            if (newCursorPosition1 >= content.length())
                newCursorPosition1 = content.length() - 1;
            if (newCursorPosition1 < 0)
                newCursorPosition1 = 0;
            ((NoteEditable) content).setSelection(newCursorPosition1, newCursorPosition1);
        }
    }

    /**
     * Plain replacement of [a,b) with the committed text; no composing span is set.
     */
    private void replaceText_commit(int a, int b, CharSequence text) {
        Editable content = getEditable();
        content.replace(a, b, text);
    }

    /**
     * Marks [a, a+text length) as composing before editing, then avoids a full replace when the
     * old and new text share a prefix. A region "ab" at [5,7) with new text "abc" only inserts "c"
     * at 7. A region "abc" at [5,8) with new text "ab" only deletes [7,8). Equal text just puts
     * the cursor at b. Any other case replaces [a,b) whole.
     */
    private void replaceText_composing(int a, int b, CharSequence text) {
        Editable content = getEditable();
        setComposingSpan(content, a, a + text.length());

        final int aLen = b - a;
        final int bLen = text.length();

        if (bLen > aLen) {
            // left 文本替换使用
            final CharSequence left1 = content.subSequence(a, b);
            final CharSequence left2 = text.subSequence(0, aLen);
            if (CharSequenceUtil.sameContent(left1, left2)) {
                // This is the tail past the old length, because bLen - (bLen - aLen) equals aLen.
                final CharSequence tmp = text.subSequence(bLen - (bLen - aLen), bLen);
                content.replace(b, b, tmp);
                return;
            }
        } else if (bLen < aLen) {
            // left 文本替换使用
            final CharSequence left1 = content.subSequence(a, b);
            final CharSequence left2 = left1.subSequence(0, bLen);
            if (CharSequenceUtil.sameContent(left2, text)) {
                content.delete(b - (aLen - bLen), b);
                return;
            }
        } else {
            // 长度相同时处理
            final CharSequence contentLeft = content.subSequence(a, b);
            if (aLen == bLen && CharSequenceUtil.sameContent(contentLeft, text)) {
                final NoteEditable e = (NoteEditable) content;
                e.setSelection(b, b);
                return;
            }
        }
        content.replace(a, b, text);
    }

    /**
     * Removes the COMPOSING marker if found within [a,b), then sets it to that range as exclusive
     * at both ends, so text typed at either edge stays outside it.
     */
    public static void setComposingSpan(Spannable text, int a, int b) {
        Object sps[] = text.getSpans(a, b, Object.class);
        if (sps != null) {
            for (int i = sps.length - 1; i >= 0; i--) {
                Object o = sps[i];
                if (o == COMPOSING) {
                    text.removeSpan(o);
                }
            }
        }
        text.setSpan(COMPOSING, a, b, Spanned.SPAN_COMPOSING | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Increments the nesting count only when the session and its ComposingState exist and the
     * count is non-negative; otherwise it returns false, and the callers here ignore that result.
     */
    @Override
    public boolean beginBatchEdit() {
        if (mInputManager == null)
            return false;
        ComposingState composingState = mInputManager.extractedHolder;
        if (composingState != null && composingState.composingCount >= 0) {
            composingState.composingCount++;
            AppLog.warning(TAG, "beginBatchEdit ---InputMethodState nesting = "
                    + composingState.composingCount);
            return true;
        }
        return false;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        Editable content = getEditable();
        if (content == null)
            return false;
        // mInputManager must be non-null here; getEditable returning content implies that it is.
        KeyListener kl = mInputManager.getKeyListener();
        if (kl != null) {
            try {
                kl.clearMetaKeyState(mInputManager.getView(), content, states);
            } catch (AbstractMethodError e) {
                // This is an old listener that doesn't implement the
                // new method.
            }
        }
        return true;
    }

    @Override
    public void closeConnection() {

    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        // Completions, content and corrections are not handled here, and returning false reports
        // that.
        return false;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        return false;
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        return false;
    }

    /**
     * Commits text over the composing span or the selection inside one batch, so the selection
     * change is reported once, at its end.
     */
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        Editable content = getEditable();
        if (content == null)
            return false;

        beginBatchEdit();

        AppLog.warning(TAG, "commitText  text = " + text + "  newCursorPosition = "
                + newCursorPosition);

        replaceText(text, newCursorPosition, false);

        endBatchEdit();
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable content = getEditable();
        if (content == null)
            return false;

        beginBatchEdit();

        AppLog.warning(TAG, "deleteSurroundingText  beforeLength = " + beforeLength
                + "  afterLength = " + afterLength);

        // The deletion range starts as the ordered selection and is widened to cover the composing
        // span when one exists.
        int a = Selection.getSelectionStart(content);
        int b = Selection.getSelectionEnd(content);
        if (b < a) {
            int tmp = a;
            a = b;
            b = tmp;
        }

        int ca = getComposingSpanStart(content);
        int cb = getComposingSpanEnd(content);
        if (cb < ca) {
            int tmp = ca;
            ca = cb;
            cb = tmp;
        }
        if (ca != -1 && cb != -1) {
            if (ca < a)
                a = ca;
            if (cb > b)
                b = cb;
        }

        // Delete before the range start, then after the range end shifted by what was removed
        int result = 0;
        // For example, with the cursor at 10, beforeLength 3 and afterLength 2, [7,10) is removed
        // and result becomes 3. b then shifts to 7, and [7,9) is removed. The before-deletion is
        // clamped at 0 and the after-deletion at the text length.
        if (beforeLength > 0) {
            int begin = a - beforeLength;
            if (begin < 0)
                begin = 0;
            content.delete(begin, a);
            result += a - begin;
        }

        if (afterLength > 0) {
            int al = (b - result) + afterLength;
            al = al > content.length() ? content.length() : al;
            content.delete(b - result, al);
        }

        endBatchEdit();

        return true;
    }
    
    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
       return false;
    }

    /**
     * After this, getEditable returns null, and the methods that check it return false, null or
     * true without touching the text.
     */
    public void dispose() {
        mInputManager = null;
    }

    /**
     * Decrements only a positive count. Reaching zero means the outermost batch closed, so the
     * session is told the selection changed.
     */
    @Override
    public boolean endBatchEdit() {
        if (mInputManager == null)
            return false;
        ComposingState composingState = mInputManager.extractedHolder;
        if (composingState != null && composingState.composingCount > 0) {
            AppLog.warning(TAG, "endBatchEdit ---InputMethodState nesting = "
                    + composingState.composingCount);
            composingState.composingCount--;
            if (composingState.composingCount == 0) {
                mInputManager.onSelectionChanged();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean finishComposingText() {

        // Returns true even with no editable; otherwise it clears every composing span and leaves
        // the text as is.
        Editable content = getEditable();
        if (content == null)
            return true;

        beginBatchEdit();

        AppLog.warning(TAG, "finishComposingText start = " + getComposingSpanStart(content)
                + "  end = " + getComposingSpanEnd(content));

        removeComposingSpans(content);

        endBatchEdit();

        return true;
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        Editable content = getEditable();
        if (content == null)
            return 0;

        // Caps mode is judged at the lower end of the selection.
        int a = Selection.getSelectionStart(content);
        int b = Selection.getSelectionEnd(content);

        if (a > b) {
            int tmp = a;
            a = b;
            b = tmp;
        }

        return TextUtils.getCapsMode(content, a, reqModes);
    }

    public Editable getEditable() {
        if(mInputManager == null)
            return null;
        return mInputManager.getText();
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        if (mInputManager == null)
            return null;

        AppLog.warning(TAG, "getExtractedText flags = " + flags);
        return mInputManager.getExtractedText(request, flags);
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public CharSequence getSelectedText(int flags) {

        Editable content = getEditable();
        if (content == null)
            return null;

        AppLog.warning(TAG, "getSelectedText flags = " + flags);

        int a = Selection.getSelectionStart(content);
        int b = Selection.getSelectionEnd(content);

        if (b < a) {
            int tmp = a;
            a = b;
            b = tmp;
        }

        CharSequence result;
        // Returns null, not an empty string, when the selection is collapsed.
        if (b != a)
            result = TextUtils.substring(content, a, b);
        else
            result = null; // or empty string

        return result;
    }

    @Override
    public CharSequence getTextAfterCursor(int length, int flags) {

        Editable content = getEditable();
        if (content == null)
            return null;

        AppLog.warning(TAG, "getTextAfterCursor  length = " + length + "  flags = " + flags);

        // Reads from the later selection edge. For example, cursor 10 with length 5 and text
        // length 12 gives end 15, which is clamped so the result is [10,12).
        int a = Selection.getSelectionStart(content);
        int b = Selection.getSelectionEnd(content);

        if (b > a) {
            a = b;
        }

        if (a < 0)
            a = 0;

        int end = a + length;
        if (end > content.length()) {
            end = content.length();
            length = end - a;
        }
        CharSequence result = TextUtils.substring(content, a, a + length);

        return result;
    }

    @Override
    public CharSequence getTextBeforeCursor(int length, int flags) {

        Editable content = getEditable();
        if (content == null)
            return null;

        AppLog.warning(TAG, "getTextBeforeCursor  length = " + length + "  flags = " + flags);

        // Reads up to the earlier selection edge, returning an empty string when that edge is at
        // 0. The length is shortened to the edge, so cursor 3 with length 10 yields [0,3).
        int a = Selection.getSelectionStart(content);
        int b = Selection.getSelectionEnd(content);

        if (a < b) {
            b = a;
        }

        if (b <= 0) {
            return "";
        }

        if (length > b)
            length = b;

        CharSequence result = TextUtils.substring(content, b - length, b);

        return result;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        AppLog.error(TAG, "performContextMenuAction " + id);
        if (mInputManager == null)
            return false;
        // Wrapped in a batch, so any edit made by the context action ends with one
        // onSelectionChanged.
        beginBatchEdit();
        mInputManager.performContextMenuAction(id);
        endBatchEdit();
        return true;
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        return false;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        return false;
    }

    public boolean performYLPrivateCommand(String action, Bundle data) {
        return false;
    }
    
    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        return false;
    }

    @Override
    public boolean requestCursorUpdates(int mode) {

        return false;
    }

    /**
     * Forwards the key to the session but reports false in every case.
     */
    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (mInputManager != null) {
            mInputManager.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        Editable content = getEditable();
        if (content == null)
            return true;

        beginBatchEdit();

        AppLog.warning(TAG, "setComposingRegion start = " + start + "  end = " + end);

        // Old composing spans are removed first; the new range is then ordered and clamped to [0,
        // length], so start 8 and end 3 on a 5-char text marks [3,5).
        removeComposingSpans(content);
        int a = start;
        int b = end;

        if (b < a) {
            int tmp = a;
            a = b;
            b = tmp;
        }

        int len = content.length();

        if (a < 0)
            a = 0;
        if (b < 0)
            b = 0;

        if (a > len)
            a = len;
        if (b > len)
            b = len;

        // The marker is set directly because the old composing spans were just removed above.
        content.setSpan(COMPOSING, a, b, Spanned.SPAN_COMPOSING | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        endBatchEdit();
        return true;
    }

    /**
     * Follows the same path as commitText but keeps the new text marked; the prefix checks in
     * replaceText_composing shrink each repeated call to the smallest edit.
     */
    @Override
    public boolean setComposingText(final CharSequence text, final int newCursorPosition) {
        Editable content = getEditable();
        if (content == null)
            return false;

        beginBatchEdit();

        AppLog.warning(TAG, "setComposingText  text = " + text + "  newCursorPosition = "
                + newCursorPosition);

        replaceText(text, newCursorPosition, true);

        endBatchEdit();

        return true;
    }

    @Override
    public boolean setSelection(int start, int end) {
        Editable content = getEditable();
        if (content == null)
            return false;

        int a = Selection.getSelectionStart(content);
        int b = Selection.getSelectionEnd(content);

        // Applies the selection only when it differs and then returns false; it returns true when
        // start and end already match.
        if (b != end || a != start) {
            AppLog.warning(TAG, "setSelection start = " + start + "  end = " + end);
            {
                final NoteEditable e = (NoteEditable) content;
                e.setSelection(start, end);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * The session supplying the text, key listener, view and batch state; it is set by the
     * constructor and cleared by dispose.
     */
    InputSession mInputManager;
}
