/*
 * Shows the popup for a caret in ordinary text, offering select, paste and select-all, with all
 * three wired to one EditMenuClickListener. Unlike the other menus, it hides select-all when
 * NoteFileUtil.isCurrentSelectionLocked returns true, not when the whole document is selected.
 * Like SelectionMenu, it ignores show requests within 200 ms of its last dismiss.
 */
package cn.norvavio.note.edit.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.FixedViewIds;

public class TextMenu extends PopupMenuBase {

    /**
     * Kept as a field so that refresh can reach it; it is null until the first show inflates the
     * layout, and refresh checks for that.
     */
    private TextView selectAllView;
    private View.OnClickListener clickListener;

    public TextMenu(Context context, NoteEditView editor) {
        super(context, editor);
    }

    /**
     * 初始化view
     * 1. 初始化View对象点击事件
     * 2. 设置View对象的背景和文字颜色
     * 3. 设置分割线颜色
     */
    private void bindViews(View contentView) {

        // The select, paste and select-all ids must all exist in the text layout, since each
        // lookup is cast and used at once.
        TextView selectItemView = (TextView) contentView.findViewById(FixedViewIds.note_edit_select);
        selectItemView.setOnClickListener(getClickListener());

        TextView pasteView = (TextView) contentView.findViewById(FixedViewIds.note_edit_paste);
        pasteView.setOnClickListener(getClickListener());

        //全选菜单项
        selectAllView = (TextView) contentView.findViewById(FixedViewIds.note_edit_selectall);
        selectAllView.setOnClickListener(getClickListener());

        applyItemBackground(selectItemView);
        applyItemBackground(pasteView);
        applyItemBackground(selectAllView);

        applyTextColor(selectItemView);
        applyTextColor(pasteView);
        applyTextColor(selectAllView);

        // refresh hides only the select-all item; these two dividers keep their visibility on
        // every show.
        applyDividerColor((View) contentView.findViewById(FixedViewIds.note_edit_text_menu_divider1));
        applyDividerColor((View) contentView.findViewById(FixedViewIds.note_edit_text_menu_divider2));

        applyPopBackground(contentView);
    }

    /**
     * The listener is created once and shared by the three items.
     */
    private View.OnClickListener getClickListener() {
        if (this.clickListener == null) {
            this.clickListener = (new EditMenuClickListener(this));
        }
        return this.clickListener;
    }

    @Override
    View createContentView() {
        // Inflated with a null parent; bindViews then applies the listener, the colors and the
        // background before the window receives the view.
        View textMenuview = LayoutInflater.from(context).inflate(LayoutRes.note_edit_text_menu, null);
        bindViews(textMenuview);
        return textMenuview;
    }

    @Override
    protected void refresh() {
        //判断是否显示"全选"菜单项
        if (selectAllView != null) {
            // Select-all stays visible unless the note reports the current selection as locked; no
            // divider is toggled here.
            if (!NoteFileUtil.isCurrentSelectionLocked(editor.getNote())) {
                selectAllView.setVisibility(View.VISIBLE);
            } else {
                selectAllView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show() {
        //关闭后200毫秒内不再弹出
        if (Math.abs(System.currentTimeMillis() - lastDismissTime) >= 200) {
            // Example: a show 150 ms after a dismiss is ignored; the first show always passes,
            // since lastDismissTime starts at 0.
            super.show();
        }
    }

}
