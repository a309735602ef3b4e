/*
 * Vertical LinearLayout that, once setLimitHeight(true) is called, caps its height at three
 * quarters of the screen height plus shadow room, measuring again with an exact height when the
 * first pass comes out taller.
 */
package cn.norvavio.note.base.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.norvavio.note.base.DimensionResources;
import cn.norvavio.note.base.util.ScreenUtil;

public class CustomDialogParentLayout extends LinearLayout {

    private boolean limitHeight = false;
    private float heightRatio = 0.75f;
    private int shadowPadding;

    public CustomDialogParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shadow room in pixels: the elevation dimension plus 1 dp; onMeasure adds it twice.
        shadowPadding = (int) (getResources().getDimension(
                DimensionResources.phone_public_dialog_shadow_elevation)
                + 1.0f * ScreenUtil.getDensity(context));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (limitHeight) {
            int measuredHeight = getMeasuredHeight();
            int limitedHeight = (int) (heightRatio * ScreenUtil
                    .getScreenHeight(getContext()));
            limitedHeight += shadowPadding * 2;
            // Example: a 2000 px screen with 10 px shadowPadding caps the height at 1500 + 20 =
            // 1520 px; shorter content keeps its own measure.
            boolean exceedHeight = measuredHeight > limitedHeight;
            if (exceedHeight) {
                super.onMeasure(widthMeasureSpec, MeasureSpec
                        .makeMeasureSpec(limitedHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    public void setLimitHeight(boolean flag) {
        limitHeight = flag;
    }
}
