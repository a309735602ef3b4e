/*
 * Sets up the note editor's title bar. bind stores the editor, themes the root, looks up seven
 * buttons, gives them all one shared TitleBarClickListener and themes their icons. setPreviewMode
 * switches between the edit buttons (group, remind, share, more) and the preview buttons (restore,
 * delete), and leaves back untouched. The refresh methods mark the remind and group buttons
 * selected from the editor's state. showMoreMenu builds a fresh MorePopupMenu on each call.
 */
package cn.norvavio.note.edit.ui.tool;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.edit.NoteEditorView;

/**
 * Init title bar, toggle states
 *
 */
public class TitleBarController {
    /**
     * Package-private so TitleBarClickListener can reach the command center.
     */
    NoteEditorView noteEditor;
    private View rootView;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView moreButton;
    private ImageView groupButton;
    private ImageView remindButton;

    private ImageView restoreButton;
    private ImageView deleteButton;

    /**
     * Shared by every title button; it dispatches on view id.
     */
    View.OnClickListener clickListener = new TitleBarClickListener(this);

    /**
     * Must run before setPreviewMode or showMoreMenu, which use the button fields.
     */
    public void bind(NoteEditorView editor, View titlebarRoot) {
        noteEditor = editor;

        // init theme
        rootView = titlebarRoot;
        rootView.setBackgroundDrawable(ITheme.getDrawable(R.drawable.note_edit_background, ITheme.FillingColor.one));

        backButton = (ImageView) titlebarRoot.findViewById(R.id.note_edit_title_back);
        backButton.setOnClickListener(clickListener);

        remindButton = (ImageView) titlebarRoot.findViewById(R.id.note_edit_title_remind);
        remindButton.setOnClickListener(clickListener);

        groupButton = (ImageView) titlebarRoot.findViewById(R.id.note_edit_title_group);
        groupButton.setOnClickListener(clickListener);

        shareButton = (ImageView) titlebarRoot.findViewById(R.id.note_edit_title_share);
        shareButton.setOnClickListener(clickListener);

        moreButton = (ImageView) titlebarRoot.findViewById(R.id.note_edit_title_more);
        moreButton.setOnClickListener(clickListener);

        restoreButton = (ImageView) titlebarRoot.findViewById(R.id.note_preview_title_restore);
        restoreButton.setOnClickListener(clickListener);

        deleteButton = (ImageView) titlebarRoot.findViewById(R.id.note_preview_title_delete);
        deleteButton.setOnClickListener(clickListener);

        // apply themed icons
        applyThemeIcons();
    }

    /**
     * Switch title bar between preview and edit mode
     *
     * @param preview true to show the preview buttons
     */
    public void setPreviewMode(boolean preview) {
        // Every button is set in both branches, so the mode can be switched either way repeatedly.
        if (preview) {
            groupButton.setVisibility(View.GONE);
            remindButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            restoreButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            groupButton.setVisibility(View.VISIBLE);
            remindButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            restoreButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    public void clearState() {

    }

    /**
     * Refresh buttons 's drawable states:
     * remind/ unremind
     */
    public void refreshRemindState() {
        // Does nothing before bind; the button is selected exactly when the editor's remind time
        // is non-zero.
        if (remindButton != null) {
            remindButton.setSelected(noteEditor.getRemindTime() != 0);
        }
    }

    /**
     * Refresh drawable state of group button
     * grouped or not staged.
     */
    public void refreshGroupState() {
        // Does nothing before bind; the button is selected when the group id is neither null nor
        // empty.
        if (groupButton != null) {
            groupButton.setSelected(!TextUtils.isEmpty(noteEditor.getGroupId()));
        }
    }

    private void applyThemeIcons() {
        backButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_back, ITheme.FillingColor.seven));

        // Remind and group are the icons whose selected state the refresh methods toggle.
        remindButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_toolbar_remind_selector, ITheme.FillingColor.seven));
        groupButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_toolbar_group_selector, ITheme.FillingColor.seven));
        shareButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_share, ITheme.FillingColor.seven));
        moreButton.setImageDrawable(ITheme.getDrawable(R.drawable.public_more_icon, ITheme.FillingColor.seven));

        restoreButton.setImageDrawable(ITheme.getDrawable(R.drawable.ic_note_preview_restore, ITheme.FillingColor.seven));
        deleteButton.setImageDrawable(ITheme.getDrawable(R.drawable.ic_note_preview_shift_delete, ITheme.FillingColor.seven));
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * show the more menu at the more button
     */
    public void showMoreMenu() {
        // A new menu per call picks up the editor's current remind and star state, which
        // MorePopupMenu reads only while building.
        final MorePopupMenu menu = new MorePopupMenu(noteEditor.getContext(), noteEditor);
        menu.showAbove(moreButton);
    }
}
