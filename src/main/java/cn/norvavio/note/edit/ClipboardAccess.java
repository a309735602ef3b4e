/*
 * Connects the note core's text holder interface to the system clipboard, and each call fetches
 * the clipboard service again from the view's context. Copy stores a plain-text clip, and paste
 * reads only the first item of the primary clip, converted to text.
 */
package cn.norvavio.note.edit;

import android.content.ClipData;
import android.content.ClipboardManager;

import cn.norvavio.note.core.text.TextHolder;

class ClipboardAccess implements TextHolder {
    final NoteEditView view;

    ClipboardAccess(NoteEditView view) {
        this.view = view;
    }

    @Override
    public void setText(CharSequence text) {
        ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService("clipboard");
        manager.setPrimaryClip(ClipData.newPlainText("simple text", text));
    }

    @Override
    public boolean hasText() {
        ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService("clipboard");
        return manager.hasPrimaryClip();
    }

    @Override
    public CharSequence getText() {
        ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService("clipboard");
        CharSequence result;
        // A missing clip or a clip with zero items gives an empty string instead of null.
        if (!manager.hasPrimaryClip()) {
            result = "";
        } else {
            ClipData clipData = manager.getPrimaryClip();
            if (clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                result = item.coerceToText(view.getContext());
            } else {
                result = "";
            }
        }
        return result;
    }
}
