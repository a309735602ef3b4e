package cn.norvavio.note.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.ITheme.TxtColor;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.theme.download.DownloadKeeping;
import cn.norvavio.note.theme.download.DownloadListener;
import cn.norvavio.note.theme.download.DownloadState;

/**
 * Preview of one theme: its preview pictures in an endless pager, and a bottom button that shows
 * the theme's state for this account: in use, downloading, use, or download.
 */
public class ThemeDescActivity extends BaseActivity implements View.OnClickListener {
    ThemeInfo theme;
    NoteServiceManager accountManager;
    ThemeDownloadManager downloadManager;
    ThemeManager themeStore;
    View bottomLayout;
    ViewPager viewPager;
    View viewPagerContainer;
    private TextView bottomText;
    private ProgressBar bottomProgress;
    private DownloadListener downloadListener = new PreviewDownloadListener(this);

    /**
     * The theme travels as JSON in the "theme" extra. onCreate parses it back with GsonUtils and
     * finishes when the result is null.
     */
    public static void start(Context context, ThemeInfo theme) {
        Intent intent = new Intent(context, ThemeDescActivity.class);
        intent.putExtra("theme", GsonUtils.toJson(theme));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = GsonUtils.fromJson(getIntent().getStringExtra("theme"), ThemeInfo.class);
        // A missing or unparsable extra ends the activity before any view or manager is set up, so
        // the code below can rely on theme being non-null.
        if (theme == null) {
            finish();
            return;
        }
        setContentView(R.layout.theme_desc_activity);
        accountManager = NoteServiceManager.getInstance();
        downloadManager = ThemeDownloadManager.getInstance();
        themeStore = ThemeManager.getInstance();

        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(theme.getThemeName());
        ((TextView) findViewById(R.id.theme_desc_text)).setText(theme.getDescription());
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        bottomProgress = (ProgressBar) findViewById(R.id.bottom_progress);
        viewPagerContainer = findViewById(R.id.view_pager_container);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Touches beside the pager move it too, since the side pages show there.
        viewPagerContainer.setOnTouchListener(new PreviewTouchListener(this));
        // Two pages on each side stay alive, so the side previews next to the current one are
        // already laid out.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.theme_desc_page_margin));
        viewPager.setPageTransformer(false, new PreviewPageTransformer(this));
        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
        // The adapter wraps positions onto the previews, so it needs at least one.
        if (theme.getPreviews() != null && !theme.getPreviews().isEmpty()) {
            PreviewPagerAdapter adapter = new PreviewPagerAdapter(this);
            viewPager.setAdapter(adapter);
            // Starts in the middle on the first preview, so both directions can be swiped.
            int middle = adapter.getCount() / 2;
            // Example: with getCount() 1000 and 3 previews, middle is 500 and 500 - 500 % 3 = 498.
            // That is a multiple of 3, so the pager opens on the first preview.
            viewPager.setCurrentItem(middle - middle % theme.getPreviews().size());
        }

        // The listener is added only after the views exist, since its events update the button.
        // onDestroy removes it, and adding it a second time is ignored.
        downloadManager.addListener(downloadListener);
        applyThemeColors();
        refreshButtonState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloadManager is still null when onCreate finished early because the theme was
        // missing.
        if (downloadManager != null) {
            downloadManager.removeListener(downloadListener);
        }
    }

    /**
     * Called after a theme switch, for example after "use" here.
     */
    @Override
    protected void attachPasscodeView() {
        applyThemeColors();
        refreshButtonState();
    }

    private void applyThemeColors() {
        ITheme.applyTheme(findViewById(R.id.root));
        ((TextView) findViewById(R.id.title_text)).setTextColor(ITheme.getTextColor(R.color.public_title_color, TxtColor.one));
        ((ImageView) findViewById(R.id.back)).setImageDrawable(ITheme.getFillingDrawable(R.drawable.public_back, FillingColor.seven));
        bottomLayout.setBackgroundColor(ITheme.getFillingColor(R.color.theme_desc_button_color, FillingColor.nine));
    }

    /**
     * The current theme shows "in use"; a running download shows its progress; otherwise a
     * finished download, or the account's theme store (PreviewStateCallback), decides between
     * "use" and "download".
     */
    void refreshButtonState() {
        // The check uses ThemeInfo.equals, not identity, so another object for the same theme also
        // counts as current.
        ThemeInfo current = themeStore.getCurrentTheme();
        // The progress bar is hidden first; only the downloading branch shows it again.
        bottomProgress.setVisibility(View.GONE);
        if (current != null && current.equals(theme)) {
            bottomText.setText(R.string.theme_in_use);
            // A null listener makes the "in use" and "downloading" states unclickable.
            bottomLayout.setOnClickListener(null);
            return;
        }
        // The key holds the user id, or "local" when logged out, so only a download made under the
        // current login state is found.
        DownloadState state = downloadManager.getDownloadState(downloadManager.buildDownloadKey(theme.getThemeId()));
        if (state != null && (state.status == DownloadKeeping.DownloadStatus.ready
                || state.status == DownloadKeeping.DownloadStatus.progress)) {
            // state.progress fills both the format argument of theme_downloading and the bar.
            bottomText.setText(getString(R.string.theme_downloading, state.progress));
            bottomProgress.setProgress(state.progress);
            bottomProgress.setVisibility(View.VISIBLE);
            bottomLayout.setOnClickListener(null);
        } else if (state != null && state.status == DownloadKeeping.DownloadStatus.success) {
            // A finished download offers "use" directly, without asking the account's store.
            openLoginActivity();
        } else {
            // The answer arrives later through PreviewStateCallback. Until then the button keeps
            // the text it had.
            accountManager.isItemFlagged(theme.getThemeId(), new PreviewStateCallback(this));
        }
    }

    /**
     * Despite its name, it offers "use": the theme is stored for this account.
     */
    void openLoginActivity() {
        bottomText.setText(R.string.theme_use);
        bottomLayout.setOnClickListener(new PreviewUseClickListener(this));
    }

    /**
     * Despite its name, it offers the download: the theme is not stored for this account.
     */
    void openMainActivity() {
        bottomText.setText(R.string.theme_download_free);
        bottomLayout.setOnClickListener(new PreviewDownloadClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: the login started from the download button.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Logging in changes the download key and the account's store, so the button state is
            // read again.
            refreshButtonState();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
