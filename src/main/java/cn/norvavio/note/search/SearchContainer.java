/*
 * A relative layout that accepts system window insets but keeps no top padding from them.
 */
package cn.norvavio.note.search;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SearchContainer extends RelativeLayout {

    public SearchContainer(Context context) {
        super(context);
    }

    public SearchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        boolean fitSystemWindows = super.fitSystemWindows(insets);

        // Only the top padding that super set is reset to zero; left, right and bottom keep
        // whatever super applied, and super's return value is still passed on.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        return fitSystemWindows;
    }
}
