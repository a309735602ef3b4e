/*
 * Bottom editor bar of six image buttons that forward taps, through one shared
 * ToolBarClickListener, as action ids to the EditActionHandler given in bind. bind inflates the
 * layout once and themes the icons, and the button fields stay null until then.
 * refreshEnabledState returns early until bind has run. showAt places the bar so its bottom edge
 * sits at a given offset inside a FrameLayout parent, remembers that offset, and refreshes which
 * buttons are enabled from the editor's current note selection. updateModeIcons swaps the image or
 * format icon to a keyboard icon to mark which panel is open.
 */
package cn.norvavio.note.edit.ui.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.action.EditActionHandler;
import cn.norvavio.note.edit.util.NoteFileUtil;

/**
 * Tool bar shown at the bottom of the note editor.
 */
public class BottomToolBar extends FrameLayout {
    private ImageView doneButton;
    private ImageView listButton;
    private ImageView formatButton;
    private ImageView imageButton;
    private ImageView recordButton;
    private ImageView recoverButton;

    private NoteEditView editorHost;   // current controlling editor
    /**
     * Package-private so ToolBarClickListener can send actions to it; it is also the flag that
     * bind has already run.
     */
    EditActionHandler commandCenter;

    /**
     * Last offset accepted by showAt; updateOffset compares against it to skip repositioning to
     * the same place.
     */
    private int bottomOffset; // absolute bottom position of current bar
    /**
     * One listener serves every button and tells them apart by view id.
     */
    private View.OnClickListener clickListener = new ToolBarClickListener(this);

    public BottomToolBar(Context context) {
        super(context);
    }

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until bind has run.
     */
    public ImageView getRecord() {
        return recordButton;
    }

    /**
     * Only hides the bar; bottomOffset is kept, and updateOffset ignores changes while the bar is
     * not visible.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void bind(NoteEditView editor, EditActionHandler commandCenter) {
        // Binding happens once: later calls keep the first editor and handler and do not inflate
        // the layout again.
        if (this.commandCenter == null) {
            this.commandCenter = commandCenter;
            editorHost = editor;

            // Inflates into this view itself, so the ids below are found among the bar's own
            // children.
            LayoutInflater.from(getContext()).inflate(R.layout.note_editor_bottom, this);

            doneButton = (ImageView) this.findViewById(R.id.bottom_item_done);
            doneButton.setOnClickListener(clickListener);

            formatButton = (ImageView) this.findViewById(R.id.bottom_item_format);
            formatButton.setOnClickListener(clickListener);

            imageButton = (ImageView) this.findViewById(R.id.bottom_item_image);
            imageButton.setOnClickListener(clickListener);

            listButton = (ImageView) this.findViewById(R.id.bottom_item_list);
            listButton.setOnClickListener(clickListener);

            recoverButton = (ImageView) findViewById(R.id.bottom_item_recover);
            recoverButton.setOnClickListener(clickListener);

            recordButton = (ImageView) findViewById(R.id.bottom_item_record);
            recordButton.setOnClickListener(clickListener);

            // Must follow the lookups above, since it sets images on the button fields.
            applyThemeDrawables();
        }
    }

    /**
     * Toggle state of bottom tool items:
     * to disable specific actions
     */
    public void refreshEnabledState() {
        // Before bind there is no editor and there are no buttons to update.
        if (commandCenter != null) {
            final NoteCore note = editorHost.getNote();

            boolean isLocked = NoteFileUtil.isCurrentSelectionLocked(note);
            boolean isStartAtImage = NoteFileUtil.isSingleWholeImage(note) || NoteFileUtil.isSingleImageAtStart(note);
            boolean isEdgeOfImage = NoteFileUtil.isStartAtEndOfImage(note) || NoteFileUtil.isStartAtStartOfImage(note) || NoteFileUtil.isEndAtEndOfImage(note);

            // List and format need an unlocked selection that neither starts on an image nor
            // touches an image edge; the image button only needs an unlocked selection. Done and
            // record are never disabled here.
            listButton.setEnabled(!isLocked && !isStartAtImage && !isEdgeOfImage);
            imageButton.setEnabled(!isLocked);
            formatButton.setEnabled(!isLocked && !isStartAtImage && !isEdgeOfImage);
            // Recover follows the note's restore history, not the selection.
            recoverButton.setEnabled(note.getRestoreManager().canRecover());
        }
    }

    /**
     * Show this tool bar at a give bottom position
     *
     * @param bottom absolute bottom position to the parent editor
     */
    public void showAt(int bottom) {
        final ViewGroup.LayoutParams params = getLayoutParams();
        // With any other kind of parent params nothing happens: the offset is not stored and
        // visibility is unchanged.
        if (params instanceof FrameLayout.LayoutParams) {
            bottomOffset = bottom;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            // Top margin is the bottom offset minus the bar height resource, so the bar's bottom
            // edge lands on the offset; e.g. bottom 1200 with a 96 px height gives a top margin of
            // 1104. Other margins are kept.
            layoutParams.setMargins(layoutParams.leftMargin,
                    bottom - getResources().getDimensionPixelSize(R.dimen.note_edit_bottom_layout_height),
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin);
            setVisibility(View.VISIBLE);
            // Refreshing on every show makes the enabled states match the current selection.
            refreshEnabledState();
        }
    }

    /**
     * Update bottom position of current Bar,
     * only while it is showing
     *
     * @param bottom absolute bottom position to the parent editor
     */
    public void updateOffset(int bottom) {
        // Hidden bars and unchanged offsets are skipped; e.g. after showAt(800), updateOffset(800)
        // does nothing while updateOffset(760) repositions the bar.
        if (getVisibility() == View.VISIBLE
                && bottomOffset != bottom) {
            showAt(bottom);
        }
    }

    /**
     * Transform the drawable for buttons
     *
     * @param panelMode 1 for the picture panel, 2 for the format panel
     */
    public void updateModeIcons(int panelMode) {
        // Both icons are set in every branch, so going from mode 1 to mode 2 also restores the
        // picture icon.
        if (panelMode == 1) {
            // alter pic button to KEYBOARD icon
            imageButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_keyboard, ITheme.FillingColor.seven));
            formatButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_format, ITheme.FillingColor.seven));
        } else if (panelMode == 2) {
            formatButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_keyboard, ITheme.FillingColor.seven));
            imageButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_pic, ITheme.FillingColor.seven));
        } else {
            formatButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_format, ITheme.FillingColor.seven));
            imageButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_pic, ITheme.FillingColor.seven));
        }
    }

    /**
     * Apply themed drawables to the bar and its items
     */
    private void applyThemeDrawables() {
        // Background and icons come from ITheme; the done button gets no themed image here.
        Drawable pattern = ITheme.getDrawable(R.drawable.note_edit_format_bg_repeat, ITheme.FillingColor.one);
        findViewById(R.id.root).setBackgroundDrawable(pattern);

        listButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_checklist, ITheme.FillingColor.seven));
        imageButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_pic, ITheme.FillingColor.seven));
        recordButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_start_record_audio, ITheme.FillingColor.seven));
        formatButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_format, ITheme.FillingColor.seven));
        recoverButton.setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_recover, ITheme.FillingColor.seven));
    }
}
