/*
 * Colours the group dialog's OK label from the field's content. The label gets the disabled colour
 * when the trimmed text is empty and the normal colour otherwise.
 */
package cn.norvavio.note.ui.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.note.R;

final class OkButtonColorUpdater implements Runnable {

    final EditText editText;
    final TextView textView;
    final Context context;

    OkButtonColorUpdater(EditText editText, TextView textView, Context context) {
        this.editText = editText;
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void run() {
        // Trimming means a field of only spaces counts as empty and gets the disabled colour. Only
        // the colour changes here; whether a click is accepted is decided in ConfirmClickListener.
        String text = editText.getText().toString().trim();
        if (text.length() == 0) {
            textView.setTextColor(context.getResources().getColor(R.color.new_rename_group_dialog_ok_disable_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.new_rename_group_dialog_ok_normal_color));
        }
    }
}
