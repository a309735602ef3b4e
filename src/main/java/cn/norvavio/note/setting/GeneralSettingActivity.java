/*
 * Settings screen with entries for theme and font size. onCreate binds views, sets their click
 * handling and initial visibility, then applies theme colors. The theme entry is hidden when the
 * feature switch is off, and again on each resume for a signed-in user whose id is blank. Tapping
 * the theme entry clears its dots marker once and stores that so the marker stays hidden, then
 * opens ThemeActivity and records a statistics event; the font entry opens FontSettingActivity.
 */
package cn.norvavio.note.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.CommonTitleBar;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.ITheme.TxtColor;
import cn.norvavio.note.base.StringUtils;
import cn.norvavio.note.base.util.FeatureSwitch;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.theme.ThemeActivity;
import cn.norvavio.note.R;

/**
 * 通用设置及主题
 */
public class GeneralSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView themeText;
    /**
     * Marker shown until the theme entry has been tapped once; the tapped state is persisted under
     * WHETHER_CLICK_THEME.
     */
    private View themeDots;
    private View themeDivider;
    private TextView fontSettingItem;
    private View fontSettingDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_setting_activity);
        AppContext.getContext().applyTheme(findViewById(R.id.container));
        // Must precede openLoginActivity, which colors the view fields bound here.
        applyStatusBarColor();
        openLoginActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NoteServiceManager settings = NoteServiceManager.getInstance();
        // Theme entry is hidden for a signed-in user with a blank id, since themes are kept per
        // account id. The check runs on every resume, overriding the visibility set in onCreate.
        if (settings.isLoggedIn() && StringUtils.isBlank(settings.getCurrentUser().getUserId())) {
            findViewById(R.id.theme).setVisibility(View.GONE);
            findViewById(R.id.theme_divider).setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachPasscodeView() {
        openLoginActivity();
        CommonTitleBar bar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        bar.refresh();
    }

    private void openLoginActivity() {
        // The root pass runs before the individual views below are colored.
        ITheme.applyTheme(findViewById(R.id.root));
        ((TextView) findViewById(R.id.title_text)).setTextColor(ITheme.getTextColor(R.color.public_title_color, TxtColor.one));
        findViewById(R.id.search_title_bar_shadow).setVisibility(ITheme.isDarkTheme() ? View.VISIBLE : View.GONE);
        backButton.setImageDrawable(ITheme.getFillingDrawable(R.drawable.public_back, FillingColor.seven));
        themeText.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, TxtColor.one));
        themeDivider.setBackgroundColor(ITheme.getFillingColor(R.color.public_dividing_line_color, FillingColor.three));

        fontSettingItem.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, TxtColor.one));
        fontSettingDivider.setBackgroundColor(ITheme.getFillingColor(R.color.public_dividing_line_color, FillingColor.three));
    }

    private void applyStatusBarColor() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        themeText = (TextView)findViewById(R.id.theme_txt);
        // Defaults to false, so the dots show until the flag is first stored.
        boolean isClickTheme = PersistentsMgr.getInstance().getBoolean(PersistentPublicKeys.WHETHER_CLICK_THEME, false);
        themeDots = findViewById(R.id.theme_dots);
        themeDots.setVisibility(isClickTheme ? View.GONE : View.VISIBLE);
        themeDivider = findViewById(R.id.theme_divider);

        findViewById(R.id.theme).setOnClickListener(this);
        // Starts visible and is hidden here only when the theme feature is off; onResume may hide
        // it later.
        findViewById(R.id.theme).setVisibility(View.VISIBLE);
        findViewById(R.id.theme_divider).setVisibility(View.VISIBLE);
        if (!FeatureSwitch.isThemeEnabled()) {
            findViewById(R.id.theme).setVisibility(View.GONE);
            findViewById(R.id.theme_divider).setVisibility(View.GONE);
        }

        fontSettingItem = (TextView) findViewById(R.id.font_setting);
        fontSettingItem.setOnClickListener(this);
        fontSettingDivider = findViewById(R.id.font_setting_divider);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.theme:
                // 点击主题设置项
                if(themeDots.isShown()) {
                    themeDots.setVisibility(View.GONE);
                    PersistentsMgr.getInstance().putBoolean(PersistentPublicKeys.WHETHER_CLICK_THEME, true);
                }
                // ThemeActivity opens on every tap, whether or not the dots were showing.
                Intent intent = new Intent(GeneralSettingActivity.this, ThemeActivity.class);
                startActivity(intent);
                Statistics.recordEvent("note_theme");
                break;

            case R.id.font_setting:
                // 设置字体
                Intent font = new Intent();
                font.setClass(v.getContext(), FontSettingActivity.class);
                startActivity(font);
                break;
            default:
        }
    }
}
