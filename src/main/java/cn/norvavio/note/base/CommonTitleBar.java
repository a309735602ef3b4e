package cn.norvavio.note.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;

/**
 * The title bar of the main screens and settings, painted from the current theme. On the note list
 * a pull over the list slides it open by up to common_title_bar_slide_range (its height grows by
 * the pull) and a push closes it; when the finger lifts it settles open or closed. Expanded is the
 * resting state (offset 0), collapsed the fully pulled one. The callback hears the title's alpha,
 * 1 when expanded down to 0 when collapsed.
 */
public class CommonTitleBar extends FrameLayout {
    boolean isAnimating;
    View animationTarget;
    private SlideListener callback;
    /**
     * Stays -1 until the first offset is applied. It then holds the target's height at that
     * moment, taken as the resting height.
     */
    private int baseHeight = -1;
    private int offset;

    public CommonTitleBar(Context context) {
        super(context);
        // The bar resizes itself unless another target is set.
        animationTarget = this;
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationTarget = this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyTheme();
    }

    /** Title bar image from the theme; titles and icons in the theme's title colours. */
    public void applyTheme() {
        setBackgroundDrawable(ITheme.getThemeDrawable(ITheme.ThemeDrawable.titlebar));
        int textColor = ITheme.getTextColor(R.color.public_title_color, ITheme.TxtColor.one);
        int iconColor = ITheme.getFillingColor(R.color.public_title_color, ITheme.FillingColor.seven);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            } else if (child instanceof ImageView) {
                ((ImageView) child).setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public void refresh() {
        applyTheme();
    }

    public void setCallback(SlideListener callback) {
        this.callback = callback;
    }

    private int getSlideRange() {
        return getResources().getDimensionPixelSize(R.dimen.common_title_bar_slide_range);
    }

    public boolean isExpanded() {
        return offset <= 0;
    }

    public boolean isCollapsed() {
        return offset >= getSlideRange();
    }

    /** Moves the bar by one drag step (pixels, positive downward) while the list allows it. */
    public void onDrag(float delta) {
        // Drags are ignored while the bar is settling, and while the callback reports that the
        // list is not scrolling.
        if (isAnimating || (callback != null && !callback.isScrolling())) {
            return;
        }
        // The offset is clamped to 0..range. For example, range 120, offset 100 and delta 40 give
        // 120.
        int next = Math.max(0, Math.min(getSlideRange(), offset + (int) delta));
        applyAnimatedValue(animationTarget, next);
        onAnimationStep();
    }

    /** Settles the bar at the nearer end once the finger lifts. */
    public void onDragEnd() {
        // There is nothing to settle at either end or while an animation runs.
        if (isAnimating || isExpanded() || isCollapsed()) {
            return;
        }
        int range = getSlideRange();
        // Past half the range the bar collapses, otherwise it expands. For example, with range
        // 120, offset 61 settles at 120 and offset 60 settles at 0.
        ValueAnimator animator = ValueAnimator.ofInt(offset, offset > range / 2 ? range : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new TitleBarAnimatorUpdateListener(this));
        animator.addListener(new TitleBarAnimatorListener(this));
        animator.start();
    }

    /** Sets the slide offset: the target's height is its resting height plus the offset. */
    void applyAnimatedValue(View target, int value) {
        if (baseHeight < 0) {
            baseHeight = target.getHeight();
        }
        offset = value;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // With no layout params yet, the offset is kept but the height stays as it is.
        if (params != null) {
            params.height = baseHeight + value;
            target.setLayoutParams(params);
        }
    }

    void onAnimationStep() {
        if (callback != null) {
            // Alpha is 1 at offset 0 and 0 at the full range. For example, offset 30 of 120 gives
            // 0.75.
            callback.onScroll(1f - (float) offset / getSlideRange());
        }
    }
}
