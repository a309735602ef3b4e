/*
 * Settings screen with back, feedback and about rows, all handled by the one onClick here.
 * onCreate wires the three clicks, then applyThemeColors colours the title, back icon, row texts
 * and dividers. attachPasscodeView runs applyThemeColors again, so a theme change recolours the
 * screen while it stays open.
 */
package cn.norvavio.note.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.ITheme.TxtColor;
import cn.norvavio.note.me.AboutActivity;
import cn.norvavio.note.me.FeedbackActivity;

/**
 * Settings screen of the Me tab: feedback and about.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // The back, feedback and about rows all share this activity as their listener; onClick
        // tells them apart by view id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        // The colours come after setContentView because every lookup in applyThemeColors needs the
        // inflated layout.
        applyThemeColors();
    }

    /**
     * Called after a theme switch as well.
     */
    @Override
    protected void attachPasscodeView() {
        applyThemeColors();
    }

    /**
     * Recolours only the views listed here; a view added to the layout keeps its XML colour unless
     * a line for it is added.
     */
    private void applyThemeColors() {
        ITheme.applyTheme(findViewById(R.id.root));
        ((TextView) findViewById(R.id.title_text)).setTextColor(ITheme.getTextColor(R.color.public_title_color, TxtColor.one));
        ((ImageView) findViewById(R.id.back)).setImageDrawable(ITheme.getFillingDrawable(R.drawable.public_back, FillingColor.seven));
        ((TextView) findViewById(R.id.setting_feedback)).setTextColor(ITheme.getTextColor(R.color.me_item_title_color, TxtColor.one));
        ((TextView) findViewById(R.id.setting_about)).setTextColor(ITheme.getTextColor(R.color.me_item_title_color, TxtColor.one));
        // Both dividers take the same filling colour, level three, with public_dividing_line_color
        // as the base resource.
        findViewById(R.id.setting_feedback_divider).setBackgroundColor(ITheme.getFillingColor(R.color.public_dividing_line_color, FillingColor.three));
        findViewById(R.id.setting_about_divider).setBackgroundColor(ITheme.getFillingColor(R.color.public_dividing_line_color, FillingColor.three));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back finishes this screen directly.
                finish();
                break;
            case R.id.setting_feedback:
                // FeedbackActivity and AboutActivity open with plain intents and no extras.
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                break;
        }
    }
}
