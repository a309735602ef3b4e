/*
 * Shows or hides a hint as a text length limit is crossed. When the limit is exceeded, the hint
 * becomes visible with a fixed message.
 */
package cn.norvavio.note.me;

import android.view.View;
import android.widget.TextView;

final class WordLimitListener implements LengthLimitCallback {
    final TextView hintView;

    WordLimitListener(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    public void onLimitChanged(boolean exceeded) {
        if (exceeded) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("超过最大支持字数");
        } else {
            // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift.
            hintView.setVisibility(View.INVISIBLE);
        }
    }
}
