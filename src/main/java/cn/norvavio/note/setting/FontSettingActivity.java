/*
 * Screen for choosing a text size level and a line spacing level, with a live preview. onCreate
 * loads the saved settings, binds the views and seek bars, applies theme colors, then draws the
 * preview. setFontSizeRank and setSpacingRank take a rank, update the settings' levels and redraw
 * the preview. Leaving records one statistics event per setting, but only when a level differs
 * from the one loaded at start.
 */
package cn.norvavio.note.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.ITheme.TxtColor;
import cn.norvavio.note.base.material.MaterialBubbleSeekBar;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.edit.font.BodyTextSize;
import cn.norvavio.note.edit.font.FontSizeSetting;
import cn.norvavio.note.edit.font.HeadingTextSize;
import cn.norvavio.note.edit.font.LineSpacingSetting;
import cn.norvavio.note.edit.font.TitleTextSize;
import cn.norvavio.note.R;

/**
 * 设置字体
 */
public class FontSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;

    private TextView previewTitle;
    private TextView previewContent1;
    private TextView previewContent2;
    private MaterialBubbleSeekBar fontSeekBar;
    private MaterialBubbleSeekBar spacingSeekBar;
    private ImageView smallFontIcon;
    private ImageView bigFontIcon;
    private ImageView smallSpacingIcon;
    private ImageView bigSpacingIcon;

    /**
     * Loaded from HeadingTextSize; drives the preview title's text size.
     */
    private FontSizeSetting titleSizeSetting;
    /**
     * Loaded from TitleTextSize and kept at the same level as the other two size settings.
     */
    private FontSizeSetting contentSizeSetting;
    /**
     * Loaded from BodyTextSize; drives both preview paragraphs and is the level compared and
     * reported in onBackPressed.
     */
    private FontSizeSetting fontSizeSetting;
    /**
     * Loaded from LineSpacingSetting; its pixel size serves both as top padding and as extra line
     * spacing in the preview.
     */
    private FontSizeSetting spacingSetting;

    /**
     * Levels captured at start, so onBackPressed reports statistics only when the user changed
     * something.
     */
    private int initialFontRank;
    private int initialSpacingRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_setting_activity);
        AppContext.getContext().applyTheme(findViewById(R.id.container));
        ITheme.applyTheme(findViewById(R.id.root));
        // Must run before the two calls below: it loads the settings and binds the view fields
        // they use, which are null until then.
        applyStatusBarColor();
        openLoginActivity();
        openMainActivity();
    }

    // 设置标题等的颜色
    private void openLoginActivity() {
        ((TextView) findViewById(R.id.title_text)).setTextColor(ITheme.getTextColor(R.color.public_title_color, TxtColor.one));
        // The title-bar shadow shows only in the dark theme.
        findViewById(R.id.search_title_bar_shadow).setVisibility(ITheme.isDarkTheme() ? View.VISIBLE : View.GONE);
        backButton.setImageDrawable(ITheme.getFillingDrawable(R.drawable.public_back, FillingColor.seven));

        previewTitle.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, TxtColor.one));
        previewContent1.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, TxtColor.one));
        previewContent2.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, TxtColor.one));

        // Both seek bars share the same bar and bubble colors.
        fontSeekBar.setBarColor(ITheme.getFillingColor(R.color.font_setting_seekbar_color, FillingColor.four));
        fontSeekBar.setBubbleDrawable(ITheme.getFillingDrawable(R.drawable.material_seek_bar_bubble, FillingColor.nine));
        spacingSeekBar.setBarColor(ITheme.getFillingColor(R.color.font_setting_seekbar_color, FillingColor.four));
        spacingSeekBar.setBubbleDrawable(ITheme.getFillingDrawable(R.drawable.material_seek_bar_bubble, FillingColor.nine));

        smallFontIcon.setImageDrawable(ITheme.getFillingDrawable(R.drawable.font_setting_small_font, FillingColor.six));
        bigFontIcon.setImageDrawable(ITheme.getFillingDrawable(R.drawable.font_setting_big_font, FillingColor.six));
        smallSpacingIcon.setImageDrawable(ITheme.getFillingDrawable(R.drawable.font_setting_small_spacing, FillingColor.six));
        bigSpacingIcon.setImageDrawable(ITheme.getFillingDrawable(R.drawable.font_setting_big_spacing, FillingColor.six));
    }

    // 实时更新预览效果
    private void openMainActivity() {

        // setTextSize reads the getScale result as a size in dip.
        previewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSizeSetting.getScale(this));
        previewContent1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeSetting.getScale(this));
        previewContent2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeSetting.getScale(this));
        // The same spacing pixel size is added as top padding to each paragraph and as extra line
        // spacing with multiplier 1.0, so larger spacing also widens the gap above each paragraph.
        previewContent1.setPadding(0, spacingSetting.getPixelSize(this), 0, 0);
        previewContent2.setPadding(0, spacingSetting.getPixelSize(this), 0, 0);
        previewContent1.setLineSpacing(spacingSetting.getPixelSize(this), 1.0f);
        previewContent2.setLineSpacing(spacingSetting.getPixelSize(this), 1.0f);
    }

    final void setFontSizeRank(int rank) {
        // Ranks 0 to 4 map to levels 1 to 5, so rank 2 gives level 3; any other rank falls back to
        // level 1.
        int level = 1;
        switch (rank) {
            case 0:
                level = 1;
                break;
            case 1:
                level = 2;
                break;
            case 2:
                level = 3;
                break;
            case 3:
                level = 4;
                break;
            case 4:
                level = 5;
                break;
        }
        // All three size settings take the same level, so the title and body previews scale
        // together; the preview is redrawn right after.
        titleSizeSetting.setLevel(level);
        contentSizeSetting.setLevel(level);
        fontSizeSetting.setLevel(level);
        openMainActivity();
    }

    final void setSpacingRank(int rank) {
        // Same mapping as setFontSizeRank: rank 3 gives level 4, and out-of-range ranks give level
        // 1.
        int level = 1;
        switch (rank) {
            case 0:
                level = 1;
                break;
            case 1:
                level = 2;
                break;
            case 2:
                level = 3;
                break;
            case 3:
                level = 4;
                break;
            case 4:
                level = 5;
                break;
        }
        spacingSetting.setLevel(level);
        openMainActivity();
    }

    private void applyStatusBarColor() {
        // Each loadSaved call reads the stored setting. The two level reads below are taken before
        // any change and serve as the baseline for onBackPressed.
        this.titleSizeSetting = HeadingTextSize.loadSaved();
        this.contentSizeSetting = TitleTextSize.loadSaved();
        this.fontSizeSetting = BodyTextSize.loadSaved();
        this.spacingSetting = LineSpacingSetting.loadSaved();
        initialFontRank = BodyTextSize.loadSaved().getLevel();
        initialSpacingRank = LineSpacingSetting.loadSaved().getLevel();

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        previewTitle = (TextView) findViewById(R.id.font_setting_preview_title);
        previewContent1 = (TextView) findViewById(R.id.font_setting_preview_content_1);
        previewContent2 = (TextView) findViewById(R.id.font_setting_preview_content_2);

        fontSeekBar = (MaterialBubbleSeekBar) findViewById(R.id.font_setting_font_seekbar);
        spacingSeekBar = (MaterialBubbleSeekBar) findViewById(R.id.font_setting_spacing_seekbar);
        smallFontIcon = (ImageView) findViewById(R.id.font_setting_small_font);
        bigFontIcon = (ImageView) findViewById(R.id.font_setting_big_font);
        smallSpacingIcon = (ImageView) findViewById(R.id.font_setting_small_spacing);
        bigSpacingIcon = (ImageView) findViewById(R.id.font_setting_big_spacing);

        // The seek bars start at the loaded levels; the font bar follows the heading-size level.
        fontSeekBar.setRank(titleSizeSetting.getLevel());
        spacingSeekBar.setRank(spacingSetting.getLevel());

        fontSeekBar.addListener(new FontSettingListener(this));
        spacingSeekBar.addListener(new FontSelectListener(this));
    }

    @Override
    public void onBackPressed() {
        // finish runs first, and the statistics below are still recorded because finish only
        // schedules the close.
        finish();

        // Runs only if either level changed, and then both current levels are recorded. For
        // example, starting at font 3 and spacing 2 and moving spacing to 4 sends both the font
        // level 3 event and the spacing level 4 event.
        if (!(fontSizeSetting.getLevel() == initialFontRank
                && spacingSetting.getLevel() == initialSpacingRank)) {
            // 字体大小和行间距调整
            switch (fontSizeSetting.getLevel()) {
                // Levels outside 1 to 5 record nothing.
                case 1:
                    Statistics.recordEvent("note_font_size_15dp");
                    break;
                case 2:
                    Statistics.recordEvent("note_font_size_16dp");
                    break;
                case 3:
                    Statistics.recordEvent("note_font_size_17dp");
                    break;
                case 4:
                    Statistics.recordEvent("note_font_size_18dp");
                    break;
                case 5:
                    Statistics.recordEvent("note_font_size_19dp");
                    break;
            }
            switch (spacingSetting.getLevel()) {
                case 1:
                    Statistics.recordEvent("note_font_space_8dp");
                    break;
                case 2:
                    Statistics.recordEvent("note_font_space_10dp");
                    break;
                case 3:
                    Statistics.recordEvent("note_font_space_12dp");
                    break;
                case 4:
                    Statistics.recordEvent("note_font_space_14dp");
                    break;
                case 5:
                    Statistics.recordEvent("note_font_space_16dp");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon goes through onBackPressed, so a tap reports the same statistics as
            // the system back key.
            case R.id.back:
                onBackPressed();
                break;
            default:
        }
    }

}
