/*
 * RelativeLayout that applies system window insets as usual and then clears only its top padding.
 */
package cn.norvavio.note.login;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LoginFragmentContainer extends RelativeLayout {

    public LoginFragmentContainer(Context context) {
        super(context);
    }

    public LoginFragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginFragmentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        boolean result = super.fitSystemWindows(insets);
        // super may set padding from the insets; zeroing the top afterwards lets content reach the
        // top edge while left, right and bottom padding stay. The super result is returned
        // unchanged.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        return result;
    }
}
