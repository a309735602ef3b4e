/*
 * To-do paragraph type, code 3, with a checked state that can change. writeTo emits the "- [x] "
 * or "- [ ] " marker that ParagraphStyle.parseStyle reads back, while toString gives the shorter
 * bracket form.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class TodoStyle extends ParagraphType {
    private boolean checked;


    public TodoStyle(boolean checked) {
        this.checked = checked;
    }
    public int getType() {
        return 3;
    }

    void writeTo(BufferedOutputStream bos) throws IOException {
        if (isChecked()) {
            bos.write("- [x] ".getBytes());
        } else {
            bos.write("- [ ] ".getBytes());
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    public boolean isChecked() {
        return checked;
    }

    public String toString()
    {
        return isChecked() ? "[x]" : "[ ]";
    }


}
