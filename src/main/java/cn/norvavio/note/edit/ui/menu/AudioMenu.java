/*
 * Builds and refreshes the popup that MenuManager shows for a collapsed caret when its
 * isSingleImageAtStart check holds and isSingleWholeImage does not. The popup offers copy, cut,
 * delete and select-all. The layout is inflated only on the first show, through createContentView.
 * bindViews then wires all four items to one shared AudioMenuClickListener and applies the theme
 * colors. Before every show, refresh hides select-all and its divider when the whole document is
 * already selected.
 */
package cn.norvavio.note.edit.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.FixedViewIds;

public class AudioMenu extends PopupMenuBase {

    private View.OnClickListener clickListener;

    public AudioMenu(Context context, NoteEditView editor) {
        super(context, editor);
    }

    /**
     * 初始化view
     */
    private void bindViews(View contentView) {

        // Each lookup is cast and used at once, so the inflated layout must contain all four ids
        // or binding throws.
        TextView copyView = (TextView) contentView.findViewById(FixedViewIds.note_edit_copy);
        copyView.setOnClickListener(getClickListener());

        TextView cutView = (TextView) contentView.findViewById(FixedViewIds.note_edit_cut);
        cutView.setOnClickListener(getClickListener());

        TextView deleteView = (TextView) contentView.findViewById(FixedViewIds.note_edit_delete);
        deleteView.setOnClickListener(getClickListener());

        TextView selectAllView = (TextView) contentView.findViewById(FixedViewIds.note_edit_selectall);
        selectAllView.setOnClickListener(getClickListener());

        // The pressed and normal tints of each item come from the theme through
        // applyItemBackground, which builds a fresh state list per call.
        applyItemBackground(copyView);
        applyItemBackground(cutView);
        applyItemBackground(deleteView);
        applyItemBackground(selectAllView);

        applyTextColor(copyView);
        applyTextColor(cutView);
        applyTextColor(deleteView);
        applyTextColor(selectAllView);

        // Dividers sit to the left of cut, delete and select-all; refresh later shows or hides the
        // select-all divider together with its item.
        applyDividerColor(contentView.findViewById(FixedViewIds.note_edit_cut_left_divider));
        applyDividerColor(contentView.findViewById(FixedViewIds.note_edit_delete_left_divider));
        applyDividerColor(contentView.findViewById(FixedViewIds.note_edit_selectall_left_divider));

        applyPopBackground(contentView);
    }

    /**
     * Creates the listener once and gives the same instance to every item, so its onClick tells
     * the items apart only by view id.
     */
    private View.OnClickListener getClickListener() {
        if (this.clickListener == null) {
            this.clickListener = (new AudioMenuClickListener(this));
        }

        return this.clickListener;
    }

    @Override
    View createContentView() {
        // The layout is inflated with a null parent, so its root layout params are dropped;
        // PopupMenuBase measures the view itself before placing it.
        View voiceAudioMenuView = LayoutInflater.from(context).inflate(LayoutRes.note_edit_audio_menu, null);
        bindViews(voiceAudioMenuView);
        return voiceAudioMenuView;
    }

    @Override
    protected void refresh() {
        //全选菜单项
        int selectVisible = View.VISIBLE;
        // Runs on every show after contentView exists; if the whole document is already selected
        // there is nothing more to select, so the item and its divider are both set to GONE.
        if (editor.getNote().getCursor().isWholeDocumentSelected()) {
            selectVisible = View.GONE;
        }
        contentView.findViewById(FixedViewIds.note_edit_selectall).setVisibility(selectVisible);
        contentView.findViewById(FixedViewIds.note_edit_selectall_left_divider).setVisibility(selectVisible);
    }
}
