/*
 * Image view for grid cells that measures against the width spec in both directions, then records
 * the measured size as its minimum, skipping a zero width.
 */
package cn.norvavio.note.edit.ui.pic.select;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PictureItemImageView extends ImageView {
	public PictureItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		if (getMeasuredWidth() == 0) {
			return;
		}
		setMinimumWidth(getMeasuredWidth());
		setMinimumHeight(getMeasuredHeight());
	}
}
