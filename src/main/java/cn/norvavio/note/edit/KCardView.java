/*
 * Frame that sizes itself to the screen space left for a card. The static computeAvailableHeight,
 * also used by KCardModeInputView, takes either the display height or the content height minus the
 * view's frame margins, and the content height is cached in a static field shared by every
 * instance.
 */
package cn.norvavio.note.edit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.note.base.util.ScreenUtil;

public class KCardView extends FrameLayout {
    private NoteEditView editorView;

    public KCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For example, a cached content height of 1800 with top margin 20 and bottom margin 30 gives
     * 1750. Margins count only when the view has FrameLayout params.
     */
    public static final int computeAvailableHeight(View view) {
        int bottomMargin = 0;
        int topMargin = 0;
        if (view.getLayoutParams() != null && view.getLayoutParams() instanceof LayoutParams) {
            LayoutParams frameParams = (LayoutParams) view.getLayoutParams();
            bottomMargin = frameParams.bottomMargin;
            topMargin = frameParams.topMargin;
        }
        int availableHeight = 0;
        if (ScreenUtil.shouldUseDisplayHeight(view.getContext())) {
            availableHeight = ScreenUtil.getDisplayMetrics(view.getContext()).heightPixels - bottomMargin - topMargin;
        } else {
            int top = 0;
            if (view.getContext() instanceof Activity){
                top = (int)ScreenUtil.getStatusBarHeight((Activity)view.getContext());
            }

            // The content height is queried only while the cache is not positive; once positive it
            // is kept for every later call.
            if (cachedHeight <= 0 && view.getContext() instanceof Activity) {
                cachedHeight = (int) ScreenUtil.getContentHeight((Activity)view.getContext());
            }
            if (cachedHeight <= 0) {
                // Without a usable content height, the status bar height is also subtracted from
                // the full screen height.
                availableHeight = ScreenUtil.getScreenHeight(view.getContext()) - top - bottomMargin - topMargin;
            } else {

                availableHeight = cachedHeight - bottomMargin - topMargin;
            }
        }
        return availableHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out against the measured height rather than the bottom the parent
        // passed in.
        super.onLayout(changed, left, top, right, top + getMeasuredHeight());
    }


    private static int cachedHeight;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = computeAvailableHeight(this);
        setMeasuredDimension(getMeasuredWidth(), h);
    }

    public void setEditorView(NoteEditView editorView) {
        this.editorView = editorView;
    }
}
