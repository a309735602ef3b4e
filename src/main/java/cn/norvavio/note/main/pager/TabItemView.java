/*
 * Custom tab view: a FrameLayout holding a single ThemeImageView, square and sized to the tab icon
 * dimension, centered in the tab.
 */
package cn.norvavio.note.main.pager;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.norvavio.note.R;

public class TabItemView extends FrameLayout {

    private ThemeImageView image;

    public TabItemView(Context context) {
        super(context);
        image = new ThemeImageView(context);
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.main_tab_item_icon_size);
        LayoutParams lp = new LayoutParams(iconSize, iconSize);
        lp.gravity = Gravity.CENTER;
        image.setLayoutParams(lp);
        addView(image);
    }

    /**
     * Lets a TabItemBinder set the icon resources for this tab.
     */
    public ThemeImageView getImage() {
        return image;
    }
}
