/*
 * Measures a ListView as tall as all its rows together, ignoring the height limit its parent
 * passes in.
 */
package cn.norvavio.note.edit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开模式ListView
 */
public class ExpandListView extends ListView {

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting keeps the size within a MeasureSpec's size bits.
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
