/*
 * Per-session holder for the reused ExtractedText and the active composing count.
 */
package cn.norvavio.note.edit.input;

import android.view.inputmethod.ExtractedText;

public class ComposingState {
    final ExtractedText extractedText = new ExtractedText();
    int composingCount;

}
