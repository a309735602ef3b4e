/*
 * Builds and refreshes the popup that MenuManager shows for a collapsed caret when its
 * isSingleWholeImage check holds. It offers copy, cut, delete and select-all. Its content is
 * inflated only on the first show. bindViews then attaches one ImageMenuClickListener to every
 * item and applies the theme background, text and divider colors. refresh runs before each show
 * and hides select-all, with its left divider, once the whole document is selected.
 */
package cn.norvavio.note.edit.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.FixedViewIds;

public class ImageMenu extends PopupMenuBase {

    private View.OnClickListener clickListener;

    public ImageMenu(Context context, NoteEditView editor) {
        super(context, editor);
    }

    /**
     * 初始化view
     */
    private void bindViews(View contentView) {

        // All four items must be present in the image layout, since each lookup is cast and given
        // a listener without a check.
        TextView copyView = (TextView) contentView.findViewById(FixedViewIds.note_edit_copy);
        copyView.setOnClickListener(getClickListener());

        TextView cutView = (TextView) contentView.findViewById(FixedViewIds.note_edit_cut);
        cutView.setOnClickListener(getClickListener());

        TextView deleteView = (TextView) contentView.findViewById(FixedViewIds.note_edit_delete);
        deleteView.setOnClickListener(getClickListener());

        TextView selectAllView = (TextView) contentView.findViewById(FixedViewIds.note_edit_selectall);
        selectAllView.setOnClickListener(getClickListener());

        // Theme styling follows listener setup; each call changes only the view it is given, so
        // these calls can run in any order.
        applyItemBackground(copyView);
        applyItemBackground(cutView);
        applyItemBackground(deleteView);
        applyItemBackground(selectAllView);

        applyTextColor(copyView);
        applyTextColor(cutView);
        applyTextColor(deleteView);
        applyTextColor(selectAllView);

        // The select-all divider styled here is also the one that refresh hides together with the
        // select-all item.
        applyDividerColor((View) contentView.findViewById(FixedViewIds.note_edit_cut_left_divider));
        applyDividerColor((View) contentView.findViewById(FixedViewIds.note_edit_delete_left_divider));
        applyDividerColor((View) contentView.findViewById(FixedViewIds.note_edit_selectall_left_divider));

        applyPopBackground(contentView);
    }

    /**
     * A single listener instance serves every item, so its onClick must tell the items apart by
     * view id.
     */
    private View.OnClickListener getClickListener() {
        if (this.clickListener == null) {
            this.clickListener = (new ImageMenuClickListener(this));
        }

        return this.clickListener;
    }

    @Override
    View createContentView() {
        // Inflated with a null root, so the layout's root params are discarded; PopupMenuBase
        // measures the view itself when placing it.
        View imageMenuView = LayoutInflater.from(context).inflate(LayoutRes.note_edit_image_menu, null);
        bindViews(imageMenuView);
        return imageMenuView;
    }

    @Override
    protected void refresh() {

        //全选菜单项
        int selectVisible = View.VISIBLE;
        // When the whole document is already selected, select-all would change nothing, so the
        // item and its divider are set to GONE; otherwise both are VISIBLE.
        if (editor.getNote().getCursor().isWholeDocumentSelected()) {
            selectVisible = View.GONE;
        }
        contentView.findViewById(FixedViewIds.note_edit_selectall).setVisibility(selectVisible);
        contentView.findViewById(FixedViewIds.note_edit_selectall_left_divider).setVisibility(selectVisible);
    }
}
