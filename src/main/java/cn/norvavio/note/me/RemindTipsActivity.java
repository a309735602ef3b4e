/*
 * Shows the reminder tips text with a tappable link appended at its end. onCreate themes the
 * title, back icon and text colour, then builds one SpannableStringBuilder: the content string
 * followed by the link string, with RemindTipsClickableSpan covering only the link.
 */
package cn.norvavio.note.me;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;

/**
 * Explains how to let reminders ring on phones whose system stops background alarms; the link at
 * the end opens the maker's permission settings.
 */
public class RemindTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_tips_activity);
        ITheme.applyTheme(findViewById(R.id.root));
        ((TextView) findViewById(R.id.title_text)).setTextColor(ITheme.getTextColor(R.color.public_title_color, ITheme.TxtColor.one));
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setImageDrawable(ITheme.getTintedDrawable(R.drawable.public_back, ITheme.FillingColor.seven));
        backView.setOnClickListener(new RemindTipsBackListener(this));

        TextView tipsView = (TextView) findViewById(R.id.remind_tips_text);
        tipsView.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, ITheme.TxtColor.one));
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.remind_tips_content));
        // The length is taken before the append, so it marks where the link text begins: a
        // 40-character content and an 8-character link give a span from 40 to 48.
        int start = text.length();
        text.append(getString(R.string.remind_tips_open_settings));
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the clickable range.
        text.setSpan(new RemindTipsClickableSpan(this), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(text);
        // A TextView passes taps to a ClickableSpan only with LinkMovementMethod set.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
