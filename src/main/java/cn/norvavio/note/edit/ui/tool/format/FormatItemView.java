/*
 * Builds one style row by inflating the item layout into this frame and giving its label a color
 * list that switches to the selected theme color while the label is selected. The adapter drives
 * the row only through the setters, which all act on the inner label.
 */
package cn.norvavio.note.edit.ui.tool.format;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;

public class FormatItemView extends FrameLayout {

    public FormatItemView(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.note_edit_format_item_layout, null);
        addView(view);

        label = (TextView) findViewById(R.id.format_textview);

        int fg = ITheme.getColor(R.color.note_edit_format_text_color, FillingColor.six);
        int sfg = ITheme.getColor(R.color.note_edit_format_text_selected_color, FillingColor.nine);
        int[] colors = {sfg, fg};
        // States are checked in order, so the first set matches only a label that is both selected
        // and enabled, and the empty set is the fallback for every other state.
        int[][] states = {{android.R.attr.state_selected, android.R.attr.state_enabled}, new int[]{}};
        ColorStateList csl = new ColorStateList(states, colors);
        label.setTextColor(csl);
    }

    public void setBold(boolean bold) {
        // Fake bold thickens the stroke on the label's paint rather than changing the typeface.
        label.getPaint().setFakeBoldText(bold);
    }

    @Override
    public void setSelected(boolean selected) {
        // Forwarded to the label so its color list sees the selected state; the frame itself does
        // not call super, so its own selected flag stays unchanged.
        label.setSelected(selected);
    }

    public void setText(int resId) { label.setText(resId); }

    /**
     * The size is in density-independent pixels, so a value of 16 keeps the same physical size
     * across screen densities.
     */
    public void setTextSizeInDp(int size) { label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size); }

    TextView label;
}
