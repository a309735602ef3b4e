/*
 * Shows the home list of notes in a RecyclerView and keeps it in step with the note service.
 * onCreate builds the sync broadcast filter and the sorter. onCreateView wires views, adapter and
 * helper listeners and registers the receiver and EDIT_NOTE_LOGIN handler. onActivityCreated
 * themes the views and calls hideLoading, which is the reload entry point despite its name. Each
 * reload lists favorites with a callback that sorts the notes and posts a Runnable through
 * EventCenter to replace the adapter contents; edit results come back one note at a time through
 * SyncNoteCallback.
 */
package cn.norvavio.note.main.notelist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.note.LifeNoteApp;
import cn.norvavio.note.animation.AnimatedFragment;
import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.CommonTitleBar;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventHandler;
import cn.norvavio.note.base.eventcenter.EventName;
import cn.norvavio.note.base.recyclerview.BaseListRecyclerView;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.base.recyclerview.OnItemLongClickListener;
import cn.norvavio.note.base.recyclerview.MultiSelectableAdapter;
import cn.norvavio.note.base.recyclerview.SmoothScrollRecyclerView;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.CountBucket;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.TextPopup;
import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.edit.EditNoteActivity;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.main.MainTabCallback;
import cn.norvavio.note.main.NoteListContainer;
import cn.norvavio.note.main.NoteListSlideCallback;
import cn.norvavio.note.main.pager.HomePagerView;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;
import cn.norvavio.util.StringUtils;

import java.io.File;
import java.util.List;

public class NoteListFragment extends AnimatedFragment implements HomePagerView {

    /**
     * Package-visible so the posted runnables can reach its LinearLayoutManager to scroll.
     */
    SmoothScrollRecyclerView recyclerView;

    private ImageView backButton;
    TextView titleText;
    ImageView moreButton;
    CommonTitleBar titleBar;

    private TextView emptyText;
    private ImageView emptyImage;
    protected View emptyView;

    public SwipeRefreshLayout swipeRefresh;

    private View titleBarShadow;

    /**
     * syncNotes shows the swipe spinner only while this is true and clears it on every call.
     */
    private boolean refreshPending = false;

    /**
     * Reset to 0 by syncNotes whenever it asks for an upgrade; see the worked example there.
     */
    int syncCounter;

    protected MainTabCallback host;

    protected ImageView newNoteButton;

    /**
     * Holds the four note service broadcast actions; it is built in onCreate and used for
     * registration in each onCreateView.
     */
    private IntentFilter syncFilter;

    /**
     * Null until onCreateView; onTabSwitched, notifyDataChanged and TitleAlphaListener check for
     * that, while the other callers assume the view exists.
     */
    public NoteListAdapter adapter;
    public NoteSorter noteSorter;
    public NoteServiceManager noteService;

    /**
     * Each helper listener holds this fragment and calls back into its package-visible members.
     */
    private OnItemClickListener itemListener = new OpenOrSelectNoteClickListener(this);

    private OnItemLongClickListener scrollListener = new NoteItemLongClickListener(this);

    private EventHandler eventListener = new EditLoginListener(this);

    private BroadcastReceiver syncReceiver = new SyncReceiver(this);

    /**
     * SyncFailCallback cancels and posts these exact instances through EventCenter, so each is
     * created once per fragment and must not be replaced.
     */
    Runnable showSyncRunnable = new ListRefreshResetTask(this);

    Runnable hideSyncRunnable = new ListRefreshStopTask(this);

    /**
     * Created lazily by createMorePopup and reused afterwards; SortOptionClickListener dismisses
     * it before opening the sort dialog.
     */
    PopupWindow morePopup;

    Rect tempRect = new Rect();

    /**
     * Given to NoteListContainer in onCreateView; TitleAlphaListener asks it canDrag().
     */
    NoteListSlideCallback containerCallback = new NoteListScrollHelper(this);

    /**
     * Writes theme colors and drawables onto views found in onCreateView, so it must run after
     * that; onActivityCreated and refreshAll call it.
     */
    private void applyTheme() {
        titleBarShadow.setVisibility(ITheme.isTitleShadowVisible() ? View.VISIBLE : View.GONE);

        titleText.setTextColor(ITheme.getColor(R.color.public_title_color, ITheme.TxtColor.one));
        Drawable moreDrawable = ITheme.getDrawable(R.drawable.public_more_icon_black, ITheme.FillingColor.seven);
        moreButton.setImageDrawable(moreDrawable);
        Drawable tipsDrawable = ITheme.getDrawable(R.drawable.public_back, ITheme.FillingColor.seven);
        backButton.setImageDrawable(tipsDrawable);

        newNoteButton.setImageDrawable(ITheme.getThemeDrawable(ITheme.ThemeDrawable.newbutton));

        emptyText.setTextColor(ITheme.getColor(R.color.public_empty_text_color, ITheme.FillingColor.ten));
        Drawable drawable = ITheme.getDrawable(R.drawable.note_list_empty_icon, ITheme.FillingColor.ten);
        emptyImage.setImageDrawable(drawable);
    }

    /**
     * Logged-out reload: RefreshNotesCallback sorts the result and posts RefreshDoneRunnable,
     * which replaces the list and stops the swipe spinner.
     */
    private void loadNotes() {
        noteService.listFavorites(new RefreshNotesCallback(this));
    }

    /**
     * Cancel only closes the dialog; OK goes through LoginDialogClickListener with request code 1,
     * which onActivityResult handles.
     */
    final void showLoginDialog() {
        CustomDialog confirmDialog = new CustomDialog(getActivity());
        confirmDialog.setTitleRes(R.string.me_login_prompt);
        confirmDialog.setNegativeButton(R.string.public_cancel, null);
        confirmDialog.setPositiveButton(R.string.public_ok, R.color.dialog_item_important_background,
                new LoginDialogClickListener(this));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * Animates only when the current visibility differs from what the selection state asks for, so
     * repeated calls don't restart the fade.
     */
    private void updateBackButton() {
        boolean hasSelection = hasSelection();
        int visibility = hasSelection ? View.VISIBLE : View.GONE;
        if (visibility != backButton.getVisibility()) {
            ViewAnimator.animateAlpha(backButton, hasSelection);
        }
    }

    final void refreshTitle() {
        updateBackButton();
        titleText.setText(getTitle());
    }

    /**
     * Records the bucketed content count at most once per day and only for source type 0. Because
     * of Math.abs, a clock moved back by a day or more also counts as elapsed. Example: last stamp
     * at 10:00 yesterday and now 09:59 today gives a gap just under DAY_IN_MILLIS, so nothing is
     * recorded.
     */
    final void reportDailyStats() {
        if (getSourceType() == 0) {
            long lastTime = PersistentsMgr.getInstance().getLong(PersistentPublicKeys.LAST_STAT_NOTE_LIST_TIME, 0L);
            if (Math.abs(System.currentTimeMillis() - lastTime) >= DateUtils.DAY_IN_MILLIS) {
                PersistentsMgr.getInstance().putLong(PersistentPublicKeys.LAST_STAT_NOTE_LIST_TIME, System.currentTimeMillis());
                Statistics.recordValue("note_home_default_list_count", CountBucket.toLabel(adapter.getContentCount()));
            }
        }
    }

    /**
     * Titles are built in the sorter's option order, so dialog entry i matches option i;
     * getSortOrder() is handed to setItems with them.
     */
    final void showSortDialog() {
        List<SortOptions> options = noteSorter.getSortOptions();
        String[] titles = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            titles[i] = getString(options.get(i).msgRes);
        }
        new SortDialog(getContext()).setItems(titles, noteSorter.getSortOrder(), new SortDialogClickListener(this)).show();
    }

    /**
     * The popup and its three click handlers are built only on the first call; later calls reuse
     * the same popup.
     */
    PopupWindow createMorePopup(Context context) {
        if (morePopup == null) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.home_more_popup, null);
            popupView.findViewById(R.id.refresh_layout).setOnClickListener(new SyncClickListener(this));
            popupView.findViewById(R.id.search_layout).setOnClickListener(new SearchMenuClickListener(this));
            popupView.findViewById(R.id.sort_layout).setOnClickListener(new SortOptionClickListener(this));
            morePopup = DialogUtils.createPopupWindow(popupView, getActivity());
        }
        // theme colors are applied each time the popup is requested
        View contentView = morePopup.getContentView();
        contentView.setBackgroundDrawable(ITheme.getDrawable(R.drawable.public_more_popup_bg,
                ITheme.FillingColor.twelve));
        ((ImageView) contentView.findViewById(R.id.home_refresh_icon))
                .setImageDrawable(ITheme.getDrawable(R.drawable.public_sync_icon, ITheme.TxtColor.one));
        ((TextView) contentView.findViewById(R.id.home_refresh_text))
                .setTextColor(ITheme.getColor(R.color.more_popup_text_color, ITheme.TxtColor.one));
        ((ImageView) contentView.findViewById(R.id.home_search_icon))
                .setImageDrawable(ITheme.getDrawable(R.drawable.public_search_icon, ITheme.TxtColor.one));
        ((TextView) contentView.findViewById(R.id.home_search_text))
                .setTextColor(ITheme.getColor(R.color.more_popup_text_color, ITheme.TxtColor.one));
        ((ImageView) contentView.findViewById(R.id.home_sort_icon))
                .setImageDrawable(ITheme.getDrawable(R.drawable.public_sort_icon, ITheme.TxtColor.one));
        ((TextView) contentView.findViewById(R.id.home_sort_text))
                .setTextColor(ITheme.getColor(R.color.more_popup_text_color, ITheme.TxtColor.one));
        return morePopup;
    }

    /**
     * Despite its name, this only leaves selection mode; handleBackPressed, onTabSwitched and
     * setRemind use it for that.
     */
    @Override
    public void showLoading() {
        adapter.setSelectionMode(false);
    }

    /**
     * Reload entry point. With a logged-in user it scopes the sorter to that user and loads
     * through the group path; otherwise it scopes the sorter to no user and calls loadNotes.
     * Before onCreate sets noteService it does nothing.
     */
    @Override
    public void hideLoading() {
        if (noteService != null) {
            AppLog.warning("Note", "list refresh");
            if (noteService.isLoggedIn()) {
                UserInfo user = noteService.getCurrentUser();
                noteSorter.switchSortScope(user);
                // The user id and token become GroupNotesCallback's fileName and groupName, which
                // later flow into syncNotes and downloadAttachments.
                loadNotesForGroup(user.getUserId(), user.getToken());
            } else {
                noteSorter.switchSortScope((UserInfo)null);
                loadNotes();
            }
        }
    }

    @Override
    public boolean isEditing() {
        return true;
    }

    @Override
    public MultiSelectableAdapter getAdapter() {
        return getAdapter2();
    }

    @Override
    public BaseListRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Source type 0 is what reportDailyStats and syncNotes require, so an override returning
     * another value skips stats and the spinner.
     */
    @Override
    public int getSourceType() {
        return 0;
    }

    /**
     * Layout, title, selection and title-bar lookup are protected hooks that an overriding class
     * can replace while keeping the same list machinery.
     */
    protected int getLayoutId() {
        return R.layout.note_list_fragment;
    }

    protected String getTitle() {
        return getResources().getString(R.string.home);
    }

    protected boolean hasSelection() {
        return adapter.isSelectionMode();
    }

    protected void clearSelection() {
        adapter.setSelectionMode(false);
    }

    /**
     * A tab switch leaves selection mode; before the list view exists there is nothing to leave.
     */
    public void onTabSwitched() {
        if (adapter != null) {
            showLoading();
        }
    }

    /**
     * Returns true only when a selection was active and has now been cleared, telling the caller
     * the back press was consumed; the adapter must already exist.
     */
    public boolean handleBackPressed() {
        boolean handled = false;
        if (adapter.isSelectionMode()) {
            showLoading();
            handled = true;
        }
        return handled;
    }

    /**
     * Request code 101 sends the editor's result to the single-note path in onActivityResult.
     */
    protected void startEditActivity() {
        EditNoteActivity.createNoteFromFragment(this, 101);
    }

    protected boolean shouldShowSearch() {
        return true;
    }

    /**
     * View creation. The receiver and event listener registered here are released in onDestroyView(), so each
     * creation must be paired with that teardown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout from getLayoutId() must contain every id looked up below, including a
        // NoteListContainer at note_list_container.
        View content = inflater.inflate(getLayoutId(), container, false);
        View containerView = content.findViewById(R.id.note_list_container);
        ((NoteListContainer)containerView).setCallback(containerCallback);
        titleBarShadow = content.findViewById(R.id.note_list_title_bar_shadow);
        titleText = (TextView) content.findViewById(R.id.note_list_text);
        titleText.setText(getTitle());

        titleBar = findTitleBar(content);
        titleBar.setCallback(new TitleAlphaListener(this));
        moreButton = (ImageView) content.findViewById(R.id.more);
        moreButton.setOnClickListener(new MoreMenuClickListener(this));

        newNoteButton = (ImageView) content.findViewById(R.id.note_new);
        newNoteButton.setOnClickListener(new SearchClickListener(this));

        emptyView = content.findViewById(R.id.empty_view);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.empty_list_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.note_list_empty_icon);

        swipeRefresh = (SwipeRefreshLayout) content.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.public_color_swipe_refresh_layout_1,
                R.color.public_color_swipe_refresh_layout_2,
                R.color.public_color_swipe_refresh_layout_3,
                R.color.public_color_swipe_refresh_layout_4);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        recyclerView = (SmoothScrollRecyclerView) content.findViewById(R.id.recycler);

        // A new, empty adapter is made on each view creation; its contents stay empty until a
        // reload replaces them.
        adapter = new NoteListAdapter();
        adapter.setItemClickListener(itemListener);
        adapter.setItemLongClickListener(scrollListener);
        adapter.setItemCountListener(new NoteItemClickListener(this));
        adapter.setListener(new NoteItemSelectListener(this));

        recyclerView.setAdapter(adapter);

        backButton = (ImageView) content.findViewById(R.id.back);
        // Computed after the adapter exists, because hasSelection reads it.
        int visibility = hasSelection() ? View.VISIBLE : View.GONE;
        backButton.setVisibility(visibility);
        backButton.setOnClickListener(new NewNoteClickListener(this));

        // syncFilter is built in onCreate(Bundle), which must run before this method or registration gets
        // a null filter.
        getActivity().registerReceiver(syncReceiver, syncFilter);
        EventCenter.getInstance().register(EventName.EDIT_NOTE_LOGIN, eventListener);

        return content;
    }

    protected CommonTitleBar findTitleBar(View content) {
        return (CommonTitleBar) content.findViewById(R.id.common_title_bar_note_list);
    }

    protected String getSearchAction() {
        return "note_search_in_home";
    }

    /**
     * Only RESULT_OK is handled. Codes 101, 102 and 104 carry the note id as the intent's data
     * string: with an id the note is fetched and placed by SyncNoteCallback, and without one the
     * whole list reloads. Code 1 comes from the login dialog; once logged in, it returns to the
     * home tab and reloads through SyncNotesCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 101:
                case 102:
                case 104:
                    if (data != null && !StringUtils.isEmpty(data.getDataString())) {
                        String tag = data.getDataString();
                        noteService.getItem(tag,
                                new SyncNoteCallback(this, tag));
                    } else {
                        hideLoading();
                    }
                    break;
                case 1:
                    if (noteService.isLoggedIn()) {
                        host.returnToHomeTab();
                        noteService.listFavorites(new SyncNotesCallback(this));
                    }
                    break;
            }
        }
    }

    /**
     * tag is an adapter position, and out-of-range values are ignored. Selection mode is left
     * first, and RemindNoteRunnable applies the reminder 200 ms later.
     */
    @Override
    public void setRemind(int tag, long timestamp, int source) {
        if (tag >= 0 && tag < adapter.getItemCount()) {
            showLoading();
            recyclerView.postDelayed(new RemindNoteRunnable(this, tag,
                    timestamp, source), 200);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement MainTabCallback, or this cast throws
        // ClassCastException.
        host = (MainTabCallback) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist by now, so the theme can be applied and the first load started.
        applyTheme();
        hideLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hideLoading's null check on noteService covers calls made before this line runs.
        noteService = NoteServiceManager.getInstance();
        syncFilter = new IntentFilter();
        syncFilter.addAction("cn.norvavio.note.noteservice.broadcast.SYNC_START");
        syncFilter.addAction("cn.norvavio.note.noteservice.broadcast.SYNC_SUCCESS");
        syncFilter.addAction("cn.norvavio.note.noteservice.broadcast.SYNC_OVER");
        syncFilter.addAction("cn.norvavio.note.noteservice.broadcast.NOTE_DELETED");

        noteSorter = new NoteSorter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(syncReceiver);
        EventCenter.getInstance().unregister(eventListener);
    }

    @Override
    public void deleteNotes(List<String> deletedIds) {

    }

    /**
     * The start of a sync is ignored. When a sync ends, the stored sort order is reloaded first so
     * that the reload that follows sorts with it.
     */
    public void onSyncStateChanged(boolean syncing) {
        if (!syncing) {
            noteSorter.loadSortOrder();
            hideLoading();
        }
    }

    /**
     * Called by GroupNotesRunnable after each logged-in reload.
     */
    public void syncNotes(final String groupId, final String token) {
        AppLog.warning("Note", "list syncNotes");
        if (refreshPending && NetworkUtil.isNetworkAvailable(getContext())
                && getSourceType() == 0) {
            swipeRefresh.setRefreshing(true);
            AppLog.warning("Note", "list setRefreshing true");
        }
        refreshPending = false;

        // set only when the counter is a non-zero multiple of 5
        boolean shouldUpgrade = true;
        if (syncCounter == 0) {
            shouldUpgrade = false;
        } else if (syncCounter % 5 != 0) {
            shouldUpgrade = false;
        }

        // Example: counter 10 gives 10 % 5 == 0, so the flag is true and the counter resets to 0;
        // counter 7 or 0 leaves the flag false and the counter unchanged.
        if (shouldUpgrade) {
            syncCounter = 0;
        }
        // SyncFailCallback overrides only onError, where it schedules the hide runnable after one
        // second.
        noteService.setShareEnabled(token, groupId, shouldUpgrade,
                new SyncFailCallback(this));
    }

    /**
     * Requests each thumbnail whose file key is set and whose file, named by the key in the
     * thumbnail directory, does not exist yet. Results go to a NoOpListener, so this method learns
     * nothing of failures, and a later reload asks again for files that are still missing.
     */
    protected void downloadAttachments(String groupId, List<NoteBean> noteBeanList) {
        for (NoteBean noteBean : noteBeanList) {
            String fileKey = noteBean.getCoreBean().getThumbnailsFileKey();
            if (!TextUtils.isEmpty(fileKey)) {
                File fileOutput =
                        new File(NoteFileUtil.getThumbnailDir(LifeNoteApp.getInstance()), fileKey);
                if (!fileOutput.exists()) {
                    noteService.addMemberWithRole(groupId, noteBean.getCoreBean().getId(),
                            fileKey, fileOutput.getAbsolutePath(), new NoOpListener());
                }
            }
        }
    }

    /**
     * Sorts the given list in place only; the adapter is not touched.
     */
    @Override
    public void updateNotes(List<NoteBean> data) {
        noteSorter.sortNotes(data);
    }

    /**
     * The arguments are passed by position into GroupNotesCallback's fileName and groupName.
     */
    private void loadNotesForGroup(String userId, String groupId) {
        noteService.listFavorites(new GroupNotesCallback(this, userId, groupId));
    }

    /**
     * Replaces the title with the formatted selection count; refreshTitle restores the normal
     * title.
     */
    void showSelectCount(int count) {
        updateBackButton();
        String content = String.format(getResources().getString(R.string.public_select_count), count);
        titleText.setText(content);
    }

    protected void setNewButtonVisible(boolean visible) {
        ViewAnimator.animateAlpha(newNoteButton, visible);
    }

    /**
     * Returns true when the note belongs on another tab: a non-zero reminder time sends it to tab
     * 1, otherwise a non-empty group id sends it to tab 2. In both cases the row at tag is removed
     * if tag is a valid position, and a popup points at that tab. false leaves placement to
     * MoveNoteRunnable.
     */
    protected boolean tryMoveNote(NoteBean noteBean, final int tag) {
        boolean moved = false;
        AppLog.warning("Note", noteBean.getCoreBean().getSummary() + " " + tag);
        if (noteBean.getPropertyBean().getRemindTime() != 0L) {
            if (tag >= 0 && tag < adapter.getItemCount()) {
                adapter.removeItem(tag);
            }
            String content = getResources().getString(
                    R.string.public_had_move_to_remind);
            TextPopup.showTextPopup(host.getBottomPanel().getTabView(1), content);
            moved = true;
        } else if (!StringUtils.isEmpty(noteBean.getPropertyBean().getGroupId())) {
            if (tag >= 0 && tag < adapter.getItemCount()) {
                adapter.removeItem(tag);
            }
            String content = getResources().getString(
                    R.string.public_had_save_to_group);
            TextPopup.showTextPopup(host.getBottomPanel().getTabView(2), content);
            moved = true;
        }
        return moved;
    }

    /**
     * Reapplies the theme to this fragment's views and the title bar, then rebinds every row; the
     * view must already be created.
     */
    public void refreshAll() {
        applyTheme();
        titleBar.applyTheme();
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties the adapter only if the view exists; it starts no reload.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public NoteListAdapter getAdapter2() {
        return adapter;
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, is mapped to GONE.
     */
    protected void setEmptyVisibility(int visibility) {
        emptyView.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Scans the content rows in order and removes only the first row whose id matches; if no row
     * matches, nothing changes.
     */
    protected void removeNoteById(String tag) {
        int count = adapter.getContentCount();
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(tag, adapter.getItem(i).getCoreBean().getId())) {
                adapter.removeItem(i);
                break;
            }
        }
    }
}
