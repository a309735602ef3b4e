/*
 * Image view that repaints its icon with the theme fill color and swaps to a second icon while
 * selected. setImageResources stores both ids and shows the normal one. Each drawable-state change
 * then rebuilds the filled drawable to match the current selected state.
 */
package cn.norvavio.note.main.pager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;

public class ThemeImageView extends ImageView {

    /**
     * A value of zero or less means there is no selected variant, so the normal icon stays.
     */
    private int selectedImageRes;

    private int imageRes;

    public ThemeImageView(Context context) {
        super(context);
    }

    public ThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ThemeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setImageResources(int imageRes, int selectedImageRes) {
        this.imageRes = imageRes;
        this.selectedImageRes = selectedImageRes;
        setImageResource(this.imageRes);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = getDrawable();
        // Stateful drawables handle state changes themselves, so only plain drawables are
        // replaced; when no drawable is set, nothing changes.
        if (drawable != null && !drawable.isStateful()) {
            // Example: once both ids are set, selecting the view shows the filled selected icon,
            // and deselecting it swaps back to the filled normal icon.
            if (selectedImageRes > 0 && isSelected()) {
                setImageDrawable(ITheme.getFilledDrawable(selectedImageRes, FillingColor.six));
            } else {
                setImageDrawable(ITheme.getFilledDrawable(imageRes, FillingColor.six));
            }
        }
    }
}
