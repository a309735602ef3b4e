/*
 * Builds a themed popup with delete, stick and statistics entries for an editor. Taps on these
 * entries are forwarded as action ids to the editor's command center, and each one records a
 * statistics event. The constructor inflates and measures the view and wraps it in a focusable
 * PopupWindow at once, so the stick entry's label, icon and enabled state reflect the editor's
 * remind time and star state at construction only. The popupShowing flag guards showAbove and
 * dismissPopup against a double show or dismiss. It is set here and cleared here or by
 * MorePopupDismissListener.
 */
package cn.norvavio.note.edit.ui.tool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.edit.NoteEditView;

/**
 * Popup Menu for editor, details just go with {@link cn.norvavio.note.edit.action.EditActionHandler}
 *
 */
public class MorePopupMenu implements View.OnClickListener {
    private NoteEditView editorHost;

    /**
     * Package-private so MorePopupDismissListener can clear it.
     */
    boolean popupShowing; // mark if popup is displayed
    private Context context;
    private PopupWindow popupWindow = null;

    public MorePopupMenu(Context context, NoteEditView editor) {
        this.context = context;
        this.editorHost = editor;
        buildPopup();
    }

    /**
     * create view and size it correctly
     */
    private void buildPopup() {
        popupShowing = false;
        View root = LayoutInflater.from(context).inflate(R.layout.note_edit_more_popup, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

        root.findViewById(R.id.note_edit_recycle).setOnClickListener(this);
        root.findViewById(R.id.note_edit_stick).setOnClickListener(this);
        root.findViewById(R.id.note_edit_statistic).setOnClickListener(this);

        final TextView starName = (TextView) root.findViewById(R.id.name_stick);
        final ImageView starIcon = (ImageView) root.findViewById(R.id.icon_stick);
        final RelativeLayout starBtn = (RelativeLayout)root.findViewById(R.id.note_edit_stick);
        // Sticking is offered only when no remind time is set; otherwise the stick row, icon and
        // label are disabled and the label keeps its inflated text. With a zero star state the
        // label offers sticking, otherwise cancelling it.
        if (editorHost.getRemindTime() == 0) {
            starBtn.setEnabled(true);
            starIcon.setEnabled(true);
            starName.setEnabled(true);
            if (editorHost.getStarState() == 0) {
                starName.setText(context.getText(R.string.note_edit_stick));
            } else {
                starName.setText(context.getText(R.string.note_edit_cancel_stick));
            }
        } else {
            starBtn.setEnabled(false);
            starIcon.setEnabled(false);
            starName.setEnabled(false);
        }

        // size popup so we can know it's real size
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The natural width measured above becomes the fixed popup width, while the height stays
        // wrap content.
        popupWindow = new PopupWindow(root, root.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Color 0 is fully transparent, so only the themed root background set in applyPopupTheme
        // shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.note_edit_popupview_animation_style);
        // Keeps popupShowing in step when the window closes without going through dismissPopup.
        popupWindow.setOnDismissListener(new MorePopupDismissListener(this));

        applyPopupTheme(root);
    }

    private void applyPopupTheme(View root) {
        ImageView icon1 = (ImageView) root.findViewById(R.id.icon_recycle);
        ImageView icon2 = (ImageView) root.findViewById(R.id.icon_stick);
        ImageView icon3 = (ImageView) root.findViewById(R.id.icon_statistic);

        Drawable drawable1 = null;
        Drawable drawable2 = null;
        // Mirrors the label logic: the cancel icon only for a starred note with no remind time,
        // the plain stick icon in every other case.
        if (editorHost.getRemindTime() == 0) {
            if (editorHost.getStarState() != 0) {
                drawable1 = ITheme.getDrawable(R.drawable.note_edit_stick_cancel, ITheme.TxtColor.one);
            } else {
                drawable1 = ITheme.getDrawable(R.drawable.note_edit_stick, ITheme.TxtColor.one);
            }
        } else {
            drawable1 = ITheme.getDrawable(R.drawable.note_edit_stick, ITheme.TxtColor.one);
        }
        drawable2 = ITheme.getDrawable(R.drawable.note_edit_recycle, ITheme.TxtColor.one);
        Drawable drawable3 = ITheme.getDrawable(R.drawable.note_edit_statistic, ITheme.TxtColor.one);

        // drawable2 is the recycle image and drawable1 the stick image, matching icon1 and icon2
        // respectively.
        icon1.setImageDrawable(drawable2);
        icon2.setImageDrawable(drawable1);
        icon3.setImageDrawable(drawable3);

        TextView txt1 = (TextView) root.findViewById(R.id.name_recycle);
        TextView txt2 = (TextView) root.findViewById(R.id.name_stick);
        TextView txt3 = (TextView) root.findViewById(R.id.name_statistic);
        // All three labels share one themed text colour, and both dividers share one themed line
        // colour.
        int color = ITheme.getColor(R.color.note_edit_popup_text, ITheme.TxtColor.one);
        txt1.setTextColor(color);
        txt2.setTextColor(color);
        txt3.setTextColor(color);

        View div1 = root.findViewById(R.id.more_popup_divider1);
        View div2 = root.findViewById(R.id.more_popup_divider2);
        int divColor = ITheme.getColor(R.color.public_dividing_line_color, ITheme.FillingColor.three);
        div1.setBackgroundColor(divColor);
        div2.setBackgroundColor(divColor);

        Drawable bgDrawable = ITheme.getDrawable(R.drawable.public_more_popup_bg, ITheme.FillingColor.twelve);
        root.findViewById(R.id.more_layout_root).setBackgroundDrawable(bgDrawable);
    }

    /**
     * Dismiss popup if it is showing
     */
    public void dismissPopup() {
        // Does nothing when the popup is not showing, so repeated calls have no effect.
        if (popupShowing) {
            popupWindow.dismiss();
            popupShowing = false;
        }
    }

    /**
     * show popup as a drop-down of the anchor view
     *
     * @param anchor view the popup is anchored to
     */
    public void showAbove(View anchor) {
        // Ignored while already showing; the popup drops below the anchor, shifted by the right
        // and top margin dimension resources.
        if (!popupShowing) {
            popupWindow.showAsDropDown(anchor,
                    context.getResources().getDimensionPixelOffset(R.dimen.note_edit_popup_right_margin),
                    context.getResources().getDimensionPixelOffset(R.dimen.note_edit_popup_top_margin));
            popupShowing = true;
        }
    }

    @Override
    public void onClick(View v) {
        int actionId = v.getId();
        if (actionId == R.id.note_edit_recycle) {
            // delete note
            editorHost.getCommandCenter().handleAction("ID_DELETE_NOTE");
            Statistics.recordEvent("note_edit_click_delete_button");
        } else if (actionId == R.id.note_edit_stick) {
            //  note top/cancel top
            editorHost.getCommandCenter().handleAction("ID_STICK_NOTE");
            Statistics.recordEvent("note_edit_stick");
        } else if (actionId == R.id.note_edit_statistic) {
            // note statistics
            editorHost.getCommandCenter().handleAction("ID_GET_STATISTIC");
            Statistics.recordEvent("note_wordcount");
        }
        // Runs for any clicked view, including ids that match none of the branches above.
        dismissPopup();
    }
}
