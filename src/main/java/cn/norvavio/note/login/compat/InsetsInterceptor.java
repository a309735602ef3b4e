package cn.norvavio.note.login.compat;

import android.graphics.Rect;
import android.view.View;

public interface InsetsInterceptor {
    /**
     * Fits system windows
     *
     * @param v
     * @param insets
     * @return True if handled, false if using default behavior
     */
    boolean onApplyInsets(View v, Rect insets);
}
