package cn.norvavio.note.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.ITheme.TxtColor;
import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Theme list: the built-in default theme, the themes stored for this account and the server's
 * skin list, merged and sorted by ThemeComparator. Pull to refresh loads everything again.
 */
public class ThemeActivity extends BaseActivity implements View.OnClickListener {
    ThemeAdapter themeAdapter;
    SwipeRefreshLayout refreshLayout;
    private NoteServiceManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);
        accountManager = NoteServiceManager.getInstance();
        findViewById(R.id.back).setOnClickListener(this);
        // refreshLayout must be set before openLoginActivity runs, because that method turns the
        // spinner on.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.theme_refresh_layout);
        refreshLayout.setOnRefreshListener(new ThemeActivityRefresher(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.theme_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        themeAdapter = new ThemeAdapter(this, recyclerView);
        themeAdapter.setClickListener(new ThemeItemClickListener(this));
        recyclerView.setAdapter(themeAdapter);
        // Registers the adapter for download events; onDestroy removes it again.
        themeAdapter.triggerLoadMore();
        applyThemeColors();
        // This runs last, after themeAdapter and refreshLayout exist, because the load it starts
        // shows its spinner and hands its lists to the adapter.
        openLoginActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        themeAdapter.notifyItemCountChanged();
    }

    /**
     * Called after a theme switch: the list marks the new current theme.
     */
    @Override
    protected void attachPasscodeView() {
        applyThemeColors();
        themeAdapter.refreshCurrentTheme();
    }

    private void applyThemeColors() {
        ITheme.applyTheme(findViewById(R.id.root));
        ((TextView) findViewById(R.id.title_text)).setTextColor(ITheme.getTextColor(R.color.public_title_color, TxtColor.one));
        ((ImageView) findViewById(R.id.back)).setImageDrawable(ITheme.getFillingDrawable(R.drawable.public_back, FillingColor.seven));
    }

    /**
     * Despite its name, it (re)loads the lists: first the themes stored for this account
     * (ThemeLoadCallback), then the server's list (loadThemes).
     */
    void openLoginActivity() {
        refreshLayout.setRefreshing(true);
        // A new list is built on every load, so themes from an earlier load are not carried over.
        // The default theme is always in it.
        List<ThemeInfo> list = new ArrayList<ThemeInfo>();
        list.add(createDefaultTheme());
        accountManager.listSettings(new ThemeLoadCallback(this, list));
    }

    /**
     * The built-in theme; its id is the literal that ThemeComparator and the adapter look for.
     */
    private ThemeInfo createDefaultTheme() {
        ThemeInfo theme = new ThemeInfo();
        theme.setThemeId("theme_default_id");
        theme.setThemeName(getString(R.string.theme_default_name));
        return theme;
    }

    void sortThemes(List<ThemeInfo> themes) {
        // This sorts in place, and the adapter is later given this same list object.
        Collections.sort(themes, new ThemeComparator(this));
    }

    /**
     * Shows the stored and default themes, merges in the cached server list at once and asks for
     * the fresh one, which ThemeRefreshCallback merges when it arrives.
     */
    void loadThemes(List<ThemeInfo> themes) {
        // The stored and default themes are shown at once, before any server list arrives.
        themeAdapter.replaceAll(themes);
        // ThemeRefreshCallback gets the same list object, so its later merge adds to the list the
        // cached themes are merged into here.
        List<ThemeInfo> cached = ThemeListManager.getInstance().loadThemes(new ThemeRefreshCallback(this, themes));
        mergeThemes(themes, cached);
    }

    /**
     * Adds the themes of more that the list lacks, sorts it and shows it.
     */
    void mergeThemes(List<ThemeInfo> themes, List<ThemeInfo> more) {
        for (ThemeInfo theme : more) {
            // contains relies on ThemeInfo.equals, so a theme already present, such as the default
            // or a stored one, is not added twice.
            if (!themes.contains(theme)) {
                themes.add(theme);
            }
        }
        // The list is sorted again after every merge, because added themes land at the end.
        sortThemes(themes);
        themeAdapter.replaceAll(themes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201: the login started from a row's download badge; the account's themes change with it.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            openLoginActivity();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
