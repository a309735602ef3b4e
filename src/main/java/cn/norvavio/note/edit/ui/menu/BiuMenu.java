/*
 * Shows the bold, italic and underline choices that MenuManager.showBiuMenu opens. The layout is
 * inflated on the first show. bindViews then attaches one shared BiuMenuClickListener to the three
 * items, underlines the underline item's own label so it previews its effect, and applies the
 * theme colors. refresh is not overridden, so nothing changes between shows.
 */
package cn.norvavio.note.edit.ui.menu;

import android.content.Context;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.FixedViewIds;

public class BiuMenu extends PopupMenuBase {

    private View.OnClickListener clickListener;

    public BiuMenu(Context context, NoteEditView editor) {
        super(context, editor);
    }

    /**
     * 初始化view
     */
    private void bindViews(View contentView) {

        // The three ids must exist in the inflated layout; each view is cast to TextView and used
        // at once.
        TextView boldView = (TextView) contentView.findViewById(FixedViewIds.note_edit_bold);
        boldView.setOnClickListener(getClickListener());

        TextView italicView = (TextView) contentView.findViewById(FixedViewIds.note_edit_italic);
        italicView.setOnClickListener(getClickListener());

        TextView underlineView = (TextView) contentView.findViewById(FixedViewIds.note_edit_underline);
        underlineView.setOnClickListener(getClickListener());

        // Copies the label into a Spannable and underlines it from the first to the last
        // character; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later
        // inserted at either edge.
        Spannable text = Spannable.Factory.getInstance().newSpannable(underlineView.getText());
        text.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE makes the TextView keep the text as a Spannable, so the underline
        // span is drawn.
        underlineView.setText(text, TextView.BufferType.SPANNABLE);

        applyItemBackground(boldView);
        applyItemBackground(italicView);
        applyItemBackground(underlineView);

        applyTextColor(boldView);
        applyTextColor(italicView);
        applyTextColor(underlineView);

        // Two dividers separate the three items; their color comes from applyDividerColor.
        applyDividerColor(contentView.findViewById(FixedViewIds.note_edit_biu_menu_divider1));
        applyDividerColor(contentView.findViewById(FixedViewIds.note_edit_biu_menu_divider2));

        applyPopBackground(contentView);

    }

    /**
     * The listener is built once and shared by all three items, which it tells apart by view id.
     */
    private View.OnClickListener getClickListener() {
        if (this.clickListener == null) {
            this.clickListener = (new BiuMenuClickListener(this));
        }
        return this.clickListener;
    }

    @Override
    View createContentView() {
        // The layout is inflated without a parent, and bindViews styles it before PopupMenuBase
        // attaches it to the window.
        View textMenuview = LayoutInflater.from(context).inflate(LayoutRes.note_edit_biu_menu, null);
        bindViews(textMenuview);
        return textMenuview;
    }
}
