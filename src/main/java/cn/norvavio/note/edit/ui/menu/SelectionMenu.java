/*
 * Shows the popup for a non-empty selection, offering copy, cut, a combined bold, italic and
 * underline entry, and select-all. The first show inflates the layout and styles it. Each show
 * then refreshes the visibility of select-all. show is ignored within 200 ms of the previous
 * dismiss. The label of the biu entry is styled to preview its three formats only when it is
 * exactly three characters long.
 */
package cn.norvavio.note.edit.ui.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.FixedViewIds;

public class SelectionMenu extends PopupMenuBase {

    private View.OnClickListener clickListener;
    /**
     * Set by bindViews on the first show and null before that.
     */
    TextView biuView;

    public SelectionMenu(Context context, NoteEditView editor) {
        super(context, editor);
    }

    /**
     * 初始化view
     * 1. 初始化View对象点击事件
     * 2. 设置View对象的背景和文字颜色，分割线颜色
     */

    private void bindViews(View contentView) {
        // The five ids used here must all exist in the selection layout, since each lookup is cast
        // and used without a check.
        TextView copyView = (TextView) contentView.findViewById(FixedViewIds.note_edit_copy);
        copyView.setOnClickListener(getClickListener());

        TextView cutView = (TextView) contentView.findViewById(FixedViewIds.note_edit_cut);
        cutView.setOnClickListener(getClickListener());

        TextView selectAllView = (TextView) contentView.findViewById(FixedViewIds.note_edit_selectall);
        selectAllView.setOnClickListener(getClickListener());

        biuView = (TextView) contentView.findViewById(FixedViewIds.note_edit_biu);
        biuView.setOnClickListener(getClickListener());
        Spannable text = Spannable.Factory.getInstance().newSpannable(biuView.getText());
        // Styling applies only to a label of exactly three characters: bold on the first, italic
        // on the second and underline on the third. A label of any other length stays plain.
        int i = text.length();
        if (i == 3) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.ITALIC), 1, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new UnderlineSpan(), 2, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            biuView.setText(text, TextView.BufferType.SPANNABLE);
        }

        // Theme styling is the same as in the other menus; the biu item gets the same pressed tint
        // as the plain items.
        applyItemBackground(copyView);
        applyItemBackground(cutView);
        applyItemBackground(biuView);
        applyItemBackground(selectAllView);

        applyTextColor(copyView);
        applyTextColor(cutView);
        applyTextColor(biuView);
        applyTextColor(selectAllView);

        // The select-all divider styled here is the one that refresh hides along with its item.
        applyDividerColor((View) contentView.findViewById(FixedViewIds.note_edit_cut_left_divider));
        applyDividerColor((View) contentView.findViewById(FixedViewIds.note_edit_biu_left_divider));
        applyDividerColor((View) contentView.findViewById(FixedViewIds.note_edit_selectall_left_divider));

        //窗口背景
        applyPopBackground(contentView);

    }

    /**
     * One listener is shared by all four items and tells them apart by view id.
     */
    private View.OnClickListener getClickListener() {
        if (this.clickListener == null) {
            this.clickListener = (new SelectionMenuClickListener(this));
        }

        return this.clickListener;
    }

    @Override
    View createContentView() {
        // Inflated with a null parent; the apply helpers called in bindViews set every color and
        // background, and PopupMenuBase measures the view itself.
        View selectionMenuView = LayoutInflater.from(context).inflate(LayoutRes.note_edit_selection_menu, null);

        bindViews(selectionMenuView);

        return selectionMenuView;
    }

    @Override
    protected void refresh() {
        //全选菜单项
        int selectVisible = View.GONE;
        // The rule is the same as in the image and audio menus, written the other way round: the
        // item and its divider show unless the whole document is selected.
        if (!editor.getNote().getCursor().isWholeDocumentSelected()) {
            selectVisible = View.VISIBLE;
        }
        contentView.findViewById(FixedViewIds.note_edit_selectall).setVisibility(selectVisible);
        contentView.findViewById(FixedViewIds.note_edit_selectall_left_divider).setVisibility(selectVisible);
    }

    @Override
    public void show() {
        //关闭后200毫秒内不再弹出
        if (Math.abs(System.currentTimeMillis() - lastDismissTime) >= 200) {
            // Reached only when at least 200 ms separate now and lastDismissTime. A show 150 ms
            // after a dismiss is dropped, and one at 200 ms goes ahead. Before any dismiss the
            // stamp is 0, so this always runs.
            super.show();
        }
    }
}
