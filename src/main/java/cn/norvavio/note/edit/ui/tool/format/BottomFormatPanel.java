/*
 * Shows a list of paragraph styles plus bold, italic and underline buttons at the bottom of the
 * note editor, and forwards taps to the editor's command center. The constructor fills the style
 * list. bind must run before any tap: on its first call it stores the editor, looks up the list
 * and buttons among the inflated children, attaches the adapter and listeners, and applies theme
 * colors. Every bind call then matches the cursor's style type against the items and records the
 * match as the selection, which FormatAdapter reads to highlight a row. The adapter and both
 * listener classes hold this panel and read its items, editor and selection fields directly.
 */
package cn.norvavio.note.edit.ui.tool.format;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.edit.NoteEditorView;

import java.util.ArrayList;

/**
 * 底部格式化面板：样式列表和粗体、斜体、下划线按钮
 */
public class BottomFormatPanel extends FrameLayout {

    /**
     * The list position of each item is the index stored in selection and the position passed back
     * by row clicks.
     */
    ArrayList<FormatItem> items = new ArrayList<FormatItem>();
    ListView listView;
    NoteEditorView editor;

    /**
     * Index into items of the highlighted row, or -1 when the cursor's style matches no item, so
     * no row is highlighted; it is 0 before the first bind.
     */
    int selection;

    public BottomFormatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each item pairs a style type number, which is compared with the cursor's style type,
        // with a label string resource and the command id sent to the editor when its row is
        // tapped.
        items.add(new FormatItem(this, 1, R.string.note_edit_format_title, "ID_STYLE_TITLE"));
        items.add(new FormatItem(this, 2, R.string.note_edit_format_heading, "ID_STYLE_HEADING"));
        items.add(new FormatItem(this, 0, R.string.note_edit_format_body, "ID_STYLE_BODY"));
        items.add(new FormatItem(this, 4, R.string.note_edit_format_number_list, "ID_STYLE_NUMBER_LIST"));
        items.add(new FormatItem(this, 5, R.string.note_edit_format_bullet_list, "ID_STYLE_BULLET_LIST"));
    }

    /**
     * Maps a style command id to the short value recorded in statistics on row taps; an unknown id
     * gives an empty string.
     */
    String styleName(String styleId) {
        if ("ID_STYLE_TITLE".equals(styleId)) {
            return "title";
        } else if ("ID_STYLE_HEADING".equals(styleId)) {
            return "heading";
        } else if ("ID_STYLE_BODY".equals(styleId)) {
            return "body";
        } else if ("ID_STYLE_NUMBER_LIST".equals(styleId)) {
            return "number";
        } else if ("ID_STYLE_BULLET_LIST".equals(styleId)) {
            return "bullet";
        }

        return "";
    }

    /**
     * Needs listView to be set already, so it runs only from bind after the lookup; called earlier
     * it would throw NullPointerException.
     */
    private void applyTheme() {
        setBackgroundColor(ITheme.getColor(R.color.note_edit_format_panel_bg_color, FillingColor.five));
        int fg = ITheme.getColor(R.color.note_edit_format_panel_fg_color,
                FillingColor.one);
        findViewById(R.id.bottom_format_biu_layout).setBackgroundColor(
                fg);
        listView.setBackgroundColor(fg);

        // One divider color is shared by the list's row dividers and the separate panel divider
        // view.
        int divider = ITheme.getColor(R.color.note_edit_format_list_divider_color,
                FillingColor.three);
        listView.setDivider(new ColorDrawable(divider));
        listView.setDividerHeight(1);

        findViewById(R.id.note_edit_format_panel_divider)
                .setBackgroundColor(divider);

        ((ImageView) (findViewById(R.id.bottom_format_bold)))
                .setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_format_bold,
                        FillingColor.six));
        ((ImageView) (findViewById(R.id.bottom_format_italic)))
                .setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_format_italic,
                        FillingColor.six));
        ((ImageView) (findViewById(R.id.bottom_format_underline)))
                .setImageDrawable(ITheme.getDrawable(R.drawable.note_edit_format_underline,
                        FillingColor.six));
    }

    private View.OnClickListener buttonListener = new FormatClickListener(this);

    private AdapterView.OnItemClickListener itemListener = new FormatItemClickListener(this);

    FormatAdapter adapter = new FormatAdapter(this);
    /**
     * Returns the first item whose type equals the cursor's style type; e.g. a cursor type of 4
     * gives index 3, and an unmatched type gives -1.
     */
    private int findSelectedIndex(NoteEditorView editor) {
        int type = editor.getNote().getCursor().getStyleType();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == type) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Refreshes the list only when the index changes, so repeated bind calls on the same style do
     * not redraw every row.
     */
    final void setSelection(int pos) {
        if (selection != pos) {
            selection = pos;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first call stores the editor and does the one-time wiring; later calls ignore the
     * passed editor and just resync the highlight from the stored editor's cursor.
     */
    public void bind(NoteEditorView editor) {
        if (this.editor == null) {
            this.editor = editor;

            listView = (ListView) findViewById(R.id.format_listview);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemListener);
            findViewById(R.id.bottom_format_bold)
                    .setOnClickListener(buttonListener);
            findViewById(R.id.bottom_format_italic)
                    .setOnClickListener(buttonListener);
            findViewById(R.id.bottom_format_underline)
                    .setOnClickListener(buttonListener);

            applyTheme();
        }

        setSelection(findSelectedIndex(this.editor));
    }
}
