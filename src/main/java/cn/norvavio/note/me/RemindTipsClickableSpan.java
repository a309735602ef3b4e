/*
 * Clickable link inside the remind tips text that opens the device permission settings through
 * OemPermissionHelper, using the activity as context.
 */
package cn.norvavio.note.me;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.util.permission.OemPermissionHelper;
import cn.norvavio.note.R;

class RemindTipsClickableSpan extends ClickableSpan {

    final RemindTipsActivity activity;

    RemindTipsClickableSpan(RemindTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OemPermissionHelper.openPermissionSettings(this.activity);
    }

    /**
     * Keeps the base link styling, then removes the underline and applies the themed accent text
     * color, so the link appears as colored text only.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(ITheme.getTextColor(R.color.colorAccent, ITheme.TxtColor.five));
    }
}
