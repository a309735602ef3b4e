/*
 * Scrolls so a given item's top lines up with the view's top, estimating the distance from the
 * first visible child's height and offset.
 */
package cn.norvavio.note.base.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * 准确的滚动到某一个Item的顶部
 *
 */
public class SmoothScrollRecyclerView extends BaseListRecyclerView {
	/*
	 * 根据第一个可见Item的高度计算滚动距离，出错时交给 LayoutManager 定位
	 */
	public void scrollToPositionTop(int position) {
		// Any failure, such as a null child when nothing is shown, falls back to the layout
		// manager's offset scroll.
		try {
			int first = ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
			int y = 0;
			if (position <= first) {
				// Assumes every row matches the first child's height. Example: with first 3,
				// height 100 and top -20, position 5 gives 2*100-20 = 180, and position 1 gives
				// -(2*100+20) = -220.
				y = -((first - position) * getChildAt(0).getHeight() - getChildAt(0).getTop());
			} else {
				y = (position - first) * getChildAt(0).getHeight() + getChildAt(0).getTop();
			}

			if(getScrollY() + y - 1 >= 0){
				y -= 1;
			}
			smoothScrollBy(0, y);

		} catch (Exception e) {
            ((LinearLayoutManager)getLayoutManager()).scrollToPositionWithOffset(position,0);
        }
	}

	public SmoothScrollRecyclerView(Context context) {
		super(context);
	}

    public SmoothScrollRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public SmoothScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
