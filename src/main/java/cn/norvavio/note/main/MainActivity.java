/*
 * Hosts the four home tabs as fragments in one container and shows a chosen tab's fragment while
 * hiding the others. A tab choice arrives in one of three ways: from the bottom panel through the
 * MainTabCallback methods, from the launch intent's TAB_INDEX extra, or from restored instance
 * state. Each of these either goes through showFragment, which creates fragments lazily and hides
 * the rest in the same transaction, or only moves the panel selection through setSelectedTab.
 * Fragment fields stay null until a tab is first shown, so methods that call into them check for
 * null first.
 */
package cn.norvavio.note.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import cn.norvavio.note.appwidget.list_widget.ListAppWidgetProvider;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.main.calendar.CalendarFragment;
import cn.norvavio.note.main.group.GroupTabFragment;
import cn.norvavio.note.main.notelist.NoteListFragment;
import cn.norvavio.note.main.pager.HomeBottomPanel;
import cn.norvavio.note.me.MeFragment;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

public class MainActivity extends BaseActivity implements MainTabCallback {

    /**
     * The last chosen tab index. It is written by handleIntent, onTabChanged and
     * onRestoreInstanceState, and saved under SELECTED_INDEX in onSaveInstanceState.
     */
    private int selectedIndex = 0;

    /*views*/
    private View rootView;
    private View dividingLine;
    private HomeBottomPanel bottomPanel;

    /**
     * Each tab fragment stays null until showFragment, or the group branch of handleIntent,
     * creates it and adds it to R.id.container.
     */
    private NoteListFragment noteListFragment;
    private CalendarFragment remindFragment;
    private GroupTabFragment groupFragment;
    private MeFragment meFragment;

    private NoteServiceManager noteServiceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call. applyStatusBarColor runs only after
        // rootView and dividingLine are assigned, because it uses both of them.
        setContentView(R.layout.main_activity);
        noteServiceManager = NoteServiceManager.getInstance();
        rootView = findViewById(R.id.rootlayout);
        // The same container view that holds the tab fragments is registered with the app-wide
        // context.
        AppContext.getInstance().setContentContainer(findViewById(R.id.container));
        bottomPanel = (HomeBottomPanel) findViewById(R.id.main_activity_bottom);
        bottomPanel.initTabs(this);
        dividingLine = findViewById(R.id.main_bottom_dividing_line);
        applyStatusBarColor();
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only refreshes the fragments that already exist. Its TAB_INDEX and group
        // extras are not read here.
        refreshTabs();
    }

    private void handleIntent(Intent intent) {
        // A missing TAB_INDEX defaults to 0. selectedIndex takes the raw value even when the
        // switch ignores it: 0 and any value outside 1..3 reach default, so this method shows no
        // fragment for them.
        int tabIndex = intent.getIntExtra("TAB_INDEX", 0);

        selectedIndex = tabIndex;
        switch (tabIndex) {
            default:
                break;
            case 1:
            case 3:
                setSelectedTab(tabIndex);
                showFragment(tabIndex);
                break;
            case 2:
                String targetGroupId = intent.getStringExtra("GROUP_ID");

                String targetGroupName = intent.getStringExtra("GROUP_NAME");

                // open the group tab with the requested group passed as arguments
                if ((targetGroupId != null) && (targetGroupName != null)) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // A new GroupTabFragment is assigned to the field even if one already exists.
                    // The other three tabs are then hidden in the same transaction.
                    groupFragment = new GroupTabFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("GROUP_ID", targetGroupId);
                    bundle.putString("GROUP_NAME", targetGroupName);

                    groupFragment.setArguments(bundle);

                    transaction.add(R.id.container, groupFragment);
                    transaction.show(groupFragment);
                    hideFragment(0, transaction);
                    hideFragment(1, transaction);
                    hideFragment(3, transaction);
                    transaction.commit();
                }
                else {
                    showFragment(tabIndex);
                }

                // The panel selection is updated in both group cases, after the transaction has
                // been committed.
                setSelectedTab(tabIndex);
                break;
        }
    }

    private void showFragment(int index) {
        Log.d("main", "show index：" + index);
        // Each call uses a single transaction: the chosen fragment is created and added on first
        // use, shown, and the other three are hidden, then everything is committed once. For
        // example, showFragment(1) with remindFragment null adds a new CalendarFragment, shows it,
        // and hides whichever of tabs 0, 2 and 3 already exist.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (index) {
            // An index outside 0..3 commits an empty transaction.
            default:
                break;
            case 0:
                if (noteListFragment == null) {
                    noteListFragment = new NoteListFragment();
                    transaction.add(R.id.container, noteListFragment);
                }
                transaction.show(noteListFragment);

                hideFragment(1, transaction);
                hideFragment(2, transaction);
                hideFragment(3, transaction);
                break;
            case 1:
                if (remindFragment == null) {
                    remindFragment = new CalendarFragment();
                    transaction.add(R.id.container, remindFragment);
                }
                transaction.show(remindFragment);
                hideFragment(0, transaction);
                hideFragment(2, transaction);
                hideFragment(3, transaction);
                break;
            case 2:
                if (groupFragment == null) {
                    groupFragment = new GroupTabFragment();
                    transaction.add(R.id.container, groupFragment);
                }
                transaction.show(groupFragment);
                hideFragment(0, transaction);
                hideFragment(1, transaction);
                hideFragment(3, transaction);
                break;
            case 3:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.container, meFragment);
                }
                transaction.show(meFragment);
                hideFragment(0, transaction);
                hideFragment(1, transaction);
                hideFragment(2, transaction);
                break;
        }
        transaction.commit();
    }

    // tab index: 0 note list, 1 remind, 2 group, 3 me
    private void hideFragment(int index, FragmentTransaction transaction) {
        Log.d("main", "hide index：" + index);
        // Only queues a hide on the caller's transaction and commits nothing. A null field means
        // that tab was never created, so there is nothing to hide.
        switch (index) {
            default:
                break;
            case 0:
                if (noteListFragment != null) {
                    transaction.hide(noteListFragment);
                }
                break;
            case 1:
                if (remindFragment != null) {
                    transaction.hide(remindFragment);
                }
                break;
            case 2:
                if (groupFragment != null) {
                    transaction.hide(groupFragment);
                }
                break;
            case 3:
                if (meFragment != null) {
                    transaction.hide(meFragment);
                }
                break;
        }
    }

    private void applyStatusBarColor() {
        // Applies the theme background to the root view and the theme's dividing line color. It is
        // also run again from attachPasscodeView.
        ITheme.applyBackground(rootView);
        dividingLine.setBackgroundColor(ITheme.getColor(R.color.public_dividing_line_color,
                ITheme.FillingColor.three));
    }

    @Override
    public HomeBottomPanel getBottomPanel() {
        return this.bottomPanel;
    }

    @Override
    public void onTabChanged(int index) {
        // Records the index and shows that tab's fragment, then logs one statistics event for each
        // known tab. An index outside 0..3 logs nothing.
        selectedIndex = index;
        showFragment(index);

        if (index == 0) {
            Statistics.recordEvent("note_click_tab_default");
        } else if (index == 1) {
            Statistics.recordEvent("note_click_tab_remind");
        } else if (index == 2) {
            Statistics.recordEvent("note_click_tab_group");
        } else if (index == 3) {
            Statistics.recordEvent("note_click_tab_me");
        }
    }

    @Override
    public void refreshTabs() {
        // Touches only fragments that already exist; no fragment is created or shown here.
        if (noteListFragment != null) {
            noteListFragment.hideLoading();
        }
        if (remindFragment != null) {
            remindFragment.hideLoading();
        }
        if (groupFragment != null) {
            groupFragment.showNotesTab();
        }
        if (meFragment != null) {
            meFragment.refresh();
        }
    }

    @Override
    public void switchToTab(int index) {
        // Updates the fragments that already exist, then moves the panel selection. This method
        // itself shows and hides no fragment.
        if (remindFragment != null) {
            remindFragment.hideLoading();
        }

        if (groupFragment != null) {
            groupFragment.showNotesTab();
        }
        /* 群组tab尚未创建时预先加载数据 */
        else if (noteServiceManager.isLoggedIn()) {
            // The current user is read only after isLoggedIn has returned true.
            UserInfo userInfo = noteServiceManager.getCurrentUser();
            String token = userInfo.getToken();
            String uid = userInfo.getUserId();
            noteServiceManager.setItemLocked(token, uid, false, new NoOpListener());
        }

        if (this.meFragment != null) {
            this.meFragment.refresh();
        }
        if (noteListFragment != null) {
            noteListFragment.onTabSwitched();
        }
        setSelectedTab(index);
    }

    public void setSelectedTab(int index) {
        this.bottomPanel.setSelectTab(index);
    }

    @Override
    public int getTabCount() {
        // Matches the four indexes 0..3 handled by showFragment, hideFragment and onTabChanged.
        return 4;
    }

    @Override
    public void returnToHomeTab() {
        // Goes through switchToTab, so it refreshes the existing fragments and selects tab 0 on
        // the panel.
        this.switchToTab(0);
    }

    @Override
    protected void attachPasscodeView() {
        // Re-applies the activity's colors, then asks each existing fragment and the bottom panel
        // to refresh or reset for the current theme.
        applyStatusBarColor();
        if (noteListFragment != null) {
            noteListFragment.refreshAll();
        }
        if (remindFragment != null) {
            remindFragment.refreshTheme();
        }
        if (groupFragment != null) {
            groupFragment.resetFragments();
        }
        if (meFragment != null) {
            meFragment.refreshTheme();
        }
        bottomPanel.refreshTheme();
    }

    @Override
    public void onBackPressed() {
        // Each visible tab (isVisible()) may consume back first; order is note list, group, remind; the me
        // tab is not asked.
        if (noteListFragment != null && noteListFragment.isVisible() && noteListFragment.handleBackPressed()) {
            return;
        }
        if (groupFragment != null && groupFragment.isVisible() && groupFragment.handleBackPress()) {
            return;
        }
        if (remindFragment != null && remindFragment.isVisible() && remindFragment.handleBackPressed()) {
            return;
        }
        // 回退可退出动画
        overridePendingTransition(0, R.anim.main_activity_exit);
        // moveTaskToBack(true) sends the whole task to the background. The activity is finished
        // only if that call returns false.
        if (!moveTaskToBack(true)) {
            finish();
        }

        // These two calls run after either outcome, but only when no visible fragment has consumed
        // the back press.
        ListAppWidgetProvider.updateAllWidgets(this);
        NoteServiceManager.getInstance().logout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onRestoreInstanceState.
        outState.putInt("SELECTED_INDEX", selectedIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the bottom panel selection is restored here; this method shows no fragment.
        selectedIndex = savedInstanceState.getInt("SELECTED_INDEX");
        setSelectedTab(selectedIndex);
    }
}
