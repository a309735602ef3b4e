/*
 * Sort-choice dialog built on OkCancelDialog that lists the given labels as rows, marking the
 * selected row with its icon and selected text state. setItems supplies the labels, selected index
 * and listener and must come before show, which rebuilds the rows each time. Tapping a row passes
 * its index to the listener.
 */
package cn.norvavio.note.main.notelist;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.R;

public class SortDialog extends OkCancelDialog implements View.OnClickListener {
    private View contentView;
    private ViewGroup contentContainer;

    private CharSequence[] items;
    private int selectedIndex;
    private DialogInterface.OnClickListener itemListener;

    public SortDialog(Context context) {
        super(context);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.dialog_item_margin);
        // The dialog spans the screen width minus dialog_item_margin on each side.
        lp.width = ScreenUtil.getScreenWidth(context) - 2*margin;
        window.setAttributes(lp);
    }

    private void populateItems() {
        // Old rows are cleared first so repeated show calls don't stack duplicates.
        // contentContainer is set in createContentView.
        contentContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < items.length; i++) {
            CharSequence item = items[i];
            boolean selected = (i == selectedIndex);

            View itemContent = inflater.inflate(R.layout.note_sort_dailog_item, contentContainer, false);
            View icon = itemContent.findViewById(R.id.ico_note_sort_order);
            // Rows are inflated fresh, so only the selected row's icon is made visible and the
            // other rows keep the layout's default.
            if (selected) {
                icon.setVisibility(View.VISIBLE);
            }
            TextView textView = (TextView) itemContent.findViewById(R.id.tv_note_sort_item);
            textView.setSelected(selected);
            textView.setText(item);

            // The row index is stored as an Integer tag so onClick can read it back.
            itemContent.setTag(Integer.valueOf(i));
            itemContent.setOnClickListener(this);
            contentContainer.addView(itemContent);
        }
    }

    public SortDialog setItems(CharSequence[] items, int selectedIndex, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.itemListener = listener;
        return this;
    }

    @Override
    protected View createContentView() {
        // The content view is inflated once and reused, so contentContainer stays the same
        // ViewGroup across every show.
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.note_sort_dailog, null);

            contentContainer = (ViewGroup) contentView.findViewById(R.id.note_sort_options_content);
        }

        return contentView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an Integer tag are ignored, and taps do nothing when no listener is set.
        // The dialog is not dismissed here.
        if (tag instanceof Integer) {
            int index = ((Integer) tag).intValue();
            if (itemListener != null) {
                itemListener.onClick(SortDialog.this, index);
            }
        }
    }

    @Override
    public void show() {
        // Rows are rebuilt before the dialog appears, so a selection changed through setItems is
        // reflected.
        populateItems();
        super.show();
    }
}
