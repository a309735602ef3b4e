/*
 * Sets the text color of the dialog's OK button from the name field: the disabled color when the
 * trimmed text is empty, the normal color otherwise.
 */
package cn.norvavio.note.me;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.note.R;

final class OkButtonColorRunnable implements Runnable {

    final EditText nameInput;
    final TextView colorTarget;
    final Context context;

    OkButtonColorRunnable(EditText nameInput, TextView colorTarget, Context context) {
        this.nameInput = nameInput;
        this.colorTarget = colorTarget;
        this.context = context;
    }

    @Override
    public void run() {
        // Because the text is trimmed, "   " counts as empty and greys the button; whitespace-only
        // names are also rejected by the confirm check.
        String text = this.nameInput.getText().toString().trim();
        int colorRes = text.length() == 0
                ? R.color.new_rename_group_dialog_ok_disable_color
                : R.color.new_rename_group_dialog_ok_normal_color;
        this.colorTarget.setTextColor(this.context.getResources().getColor(colorRes));
    }
}
