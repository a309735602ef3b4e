/*
 * Runs the group list screen. It inflates the list, an empty view, a swipe-refresh layout and a
 * lazily built overflow popup, and fills a GroupListAdapter through NoteServiceManager.
 * refreshGroups is the one entry point for reloading: when logged in it calls listGroups with a
 * GroupSearchCallback carrying the token and user id, and otherwise with a GroupListCallback.
 * Resume, being shown again, swipe, the popup and the GROUP_SYNC_SUCCESS broadcast all trigger it.
 * Small listener classes keep a reference to this fragment and read or write its package-private
 * fields directly, so those fields are shared state. The order matters: onAttach stores the host
 * callback, onCreate fetches syncManager, onCreateView builds the views and registers the
 * receiver, onActivityCreated applies the theme, and onDestroy unregisters.
 */
package cn.norvavio.note.main.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.note.animation.AnimatedFragment;
import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.base.CommonTitleBar;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.recyclerview.BaseListRecyclerView;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.main.MainTabCallback;
import cn.norvavio.note.main.pager.HomeContentHost;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import org.json.JSONObject;

public class GroupFragment
        extends AnimatedFragment implements View.OnClickListener, HomeContentHost {

    /**
     * Static, so it is shared by every instance and kept between screens. The long-click listener
     * writes "longclick" and the popup settings row writes "button"; reportSettingsClick sends the
     * value as "from".
     */
    public static String triggerSource = "longclick";

    MainTabCallback activity;
    TextView titleText;
    /**
     * Incremented by the swipe and popup refresh listeners just before they reload.
     */
    int pageIndex;
    ImageView moreButton;
    /**
     * Built once by createMorePopup and reused after that; each popup row listener dismisses it
     * before acting.
     */
    PopupWindow morePopup;
    private ImageView backButton;
    SwipeRefreshLayout refreshLayout;
    private BaseListRecyclerView recyclerView;
    GroupListAdapter adapter;
    private View titleShadow;
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    GroupTabListener itemListener;
    /**
     * Registered in onCreateView and unregistered in onDestroy; on a sync broadcast it calls
     * refreshGroups(false).
     */
    private BroadcastReceiver syncReceiver = new GroupSyncReceiver(this);
    /**
     * Assigned in onCreate; refreshGroups checks it for null before using it.
     */
    NoteServiceManager syncManager;

    // Animates the back button only when its visibility has to follow the adapter state
    final void updateBackButtonVisibility() {
        boolean visible = adapter.isSelecting();
        if ((visible ? View.VISIBLE : View.GONE) != backButton.getVisibility()) {
            ViewAnimator.animateAlpha(backButton, visible);
        }
    }

    private void applyTheme() {

        titleShadow.setVisibility(ITheme.isTitleShadowVisible() ? View.VISIBLE : View.GONE);


        titleText.setTextColor(ITheme.getColor(R.color.public_title_color,
                ITheme.TxtColor.one));
        backButton.setImageDrawable(ITheme.getDrawable(R.drawable.public_back,
                ITheme.FillingColor.seven));
        moreButton.setImageDrawable(ITheme.getDrawable(R.drawable.public_more_icon_black,
                ITheme.FillingColor.seven));


        emptyText.setTextColor(ITheme.getColor(R.color.public_empty_text_color, ITheme.FillingColor.ten));
        emptyImage.setImageDrawable(ITheme.getDrawable(R.drawable.group_empty_icon, ITheme.FillingColor.ten));

    }

    /**
     * Path for a user who is not logged in: lists groups with a GroupListCallback and passes no
     * token or user id.
     */
    private void loadGroups() {
        syncManager.listGroups(new GroupListCallback(this));
    }

    /**
     * The entered group name is handled by GroupNameInputListener.
     */
    final void showNewGroupDialog() {
        DialogUtils.showNewGroupDialog(getActivity(), new GroupNameInputListener(this));
    }

    private void reportSettingsClick() {

        // Any failure while building or recording the event is swallowed, including a
        // JSONException from put, so it never interrupts the back action that calls this.
        try {
            JSONObject object = new JSONObject();
            object.put("from", triggerSource);
            object.put("action", "none");
            Statistics.recordEventWithData(object, "note_group_setting");
        } catch (Throwable throwable) {
            // Do Nothing
        }

    }

    final void showLoginPrompt() {

        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setTitleRes(R.string.me_login_prompt);
        dialog.setNegativeButton(R.string.public_cancel, null);
        // The OK button starts login with request code 1, which is the code onActivityResult
        // checks for.
        dialog.setPositiveButton(R.string.public_ok,
                R.color.dialog_item_important_background,
                new LoginDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    private void updateEnabledState(View view) {

        // Enabled only outside selection and only when there is content. Example: with zero
        // groups, or while isSelecting() is true, the view is dimmed to 0.3 alpha and, being
        // disabled, takes no clicks.
        boolean enabled = !adapter.isSelecting() && adapter.getContentCount() != 0;

        // Writes only when the state differs, so repeated calls leave the view untouched.
        if (enabled != view.isEnabled()) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.3f);
        }

    }

    /**
     * The loadMore flag reaches GroupSearchCallback unchanged, together with the token and user
     * id.
     */
    private void loadGroupNotes(String token, String userId, boolean loadMore) {
        syncManager.listGroups(new GroupSearchCallback(this, userId, loadMore, token));
    }

    private PopupWindow createMorePopup(Context context) {

        // The popup view and its three row listeners are built only on the first call; later calls
        // reuse the same popup.
        if (morePopup == null) {

            View view =
                    LayoutInflater.from(context).inflate(R.layout.group_more_popup, null);
            view.findViewById(R.id.setting_layout).setOnClickListener(new MorePopupSettingsListener(this));
            view.findViewById(R.id.refresh_layout).setOnClickListener(new MorePopupRefreshListener(this));
            view.findViewById(R.id.search_layout).setOnClickListener(new MorePopupSearchListener(this));
            morePopup = DialogUtils.createPopupWindow(view, getActivity());
        }

        View contentView = morePopup.getContentView();

        // Theme colours are reapplied on every call, so a theme change between openings shows the
        // next time the popup opens.
        contentView.setBackgroundDrawable(ITheme.getDrawable(
                R.drawable.public_more_popup_bg,
                ITheme.FillingColor.twelve));
        contentView.findViewById(R.id.group_setting_dividing_line1).setBackgroundColor(ITheme.getColor(
                R.color.public_dividing_line_color,
                ITheme.FillingColor.three));
        contentView.findViewById(R.id.group_setting_dividing_line2).setBackgroundColor(ITheme.getColor(
                R.color.public_dividing_line_color,
                ITheme.FillingColor.three));
        ((ImageView) contentView.findViewById(R.id.group_setting_icon))
                .setImageDrawable(ITheme.getDrawable(
                        R.drawable.group_setting, ITheme.TxtColor.one));
        ((TextView) contentView.findViewById(R.id.group_setting_text)).setTextColor(ITheme.getColor(
                R.color.more_popup_text_color, ITheme.TxtColor.one));
        ((ImageView) contentView.findViewById(R.id.group_refresh_icon))
                .setImageDrawable(ITheme.getDrawable(
                        R.drawable.public_sync_icon, ITheme.TxtColor.one));
        ((TextView) contentView.findViewById(R.id.group_refresh_text)).setTextColor(ITheme.getColor(
                R.color.more_popup_text_color, ITheme.TxtColor.one));
        ((ImageView) contentView.findViewById(R.id.group_search_icon))
                .setImageDrawable(ITheme.getDrawable(
                        R.drawable.public_search_icon, ITheme.TxtColor.one));
        ((TextView) contentView.findViewById(R.id.group_search_text)).setTextColor(ITheme.getColor(
                R.color.more_popup_text_color, ITheme.TxtColor.one));

        // Checked again on every opening, because selection state and content count can change
        // between openings.
        updateEnabledState(morePopup.getContentView().findViewById(R.id.setting_layout));

        return morePopup;
    }

    void updateEmptyView(int visibility) {
        // Shown only when VISIBLE is requested and the adapter's header count is exactly 1.
        // Example: VISIBLE with a header count of 2 gives GONE.
        emptyView.setVisibility(visibility == View.VISIBLE && adapter.getHeaderCount() == 1
                ? View.VISIBLE : View.GONE);
    }

    public boolean handleBackPressed() {

        // While isSelecting() is true, back leaves selection, reports the event and returns true,
        // so the caller treats the press as consumed; false lets normal back handling run.
        if (adapter.isSelecting()) {
            reloadNotes();
            reportSettingsClick();
            return true;
        }

        return false;
    }

    @Override
    public void reloadNotes() {
        // Leaving selection mode is what reloadNotes delegates to.
        adapter.exitSelection();
    }

    @Override
    public void reloadGroups() {
        // Forwards true as the loadMore argument; the sync receiver passes false instead.
        refreshGroups(true);
    }

    @Override
    public GroupListAdapter getNoteAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_fragment, container, false);

        backButton = (ImageView) view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.title_text);

        titleShadow = view.findViewById(R.id.group_title_bar_shadow);

        moreButton = (ImageView) view.findViewById(R.id.more);
        moreButton.setOnClickListener(this);


        emptyView = view.findViewById(R.id.empty_view);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.empty_group_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.group_empty_icon);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(
                R.color.public_color_swipe_refresh_layout_1,
                R.color.public_color_swipe_refresh_layout_2,
                R.color.public_color_swipe_refresh_layout_3,
                R.color.public_color_swipe_refresh_layout_4);
        refreshLayout.setOnRefreshListener(new SwipeRefreshCallback(this));

        recyclerView = (BaseListRecyclerView) view.findViewById(R.id.group_recycler);
        // The adapter gets five listeners, each holding this fragment. GroupViewHolder calls the
        // item-select one, and NoteViewHolder calls the click and long-click ones.
        adapter = new GroupListAdapter()
                .setItemClickListener(new GroupItemClickListener(this));
        adapter.setItemLongClickListener(new GroupItemLongClickListener(this));
        adapter.setItemSelectListener(new FixedGroupRowClickListener(this));
        adapter.setItemCountListener(new GroupItemSelectListener(this));
        adapter.setListener(new GroupSettingsListener(this));

        recyclerView.setAdapter(adapter);

        // The action string must match the one GroupSyncReceiver switches on.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.norvavio.note.noteservice.broadcast.GROUP_SYNC_SUCCESS");
        getActivity().registerReceiver(syncReceiver, intentFilter);

        return view;
    }

    /**
     * Chainable setter. itemListener may stay null, and GroupItemClickListener checks for that
     * before opening a group.
     */
    public GroupFragment setItemListener(GroupTabListener listener) {
        itemListener = listener;
        return this;
    }

    public void onThemeChanged() {
        applyTheme();
        ((CommonTitleBar) getView().findViewById(R.id.common_title_bar)).applyTheme();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1, used by LoginDialogListener, is acted on; the search code 104 and
        // every other code fall to the default branch.
        if (Activity.RESULT_OK == resultCode) {

            switch (requestCode) {
                case 1:
                    // Switches tab only if syncManager confirms the login, not on the result code
                    // alone.
                    if (syncManager.isLoggedIn()) {
                        activity.switchToTab(2);
                    }
                    break;

                default:
                    // Do Nothing
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainTabCallback, or this cast throws
        // ClassCastException.
        activity = (MainTabCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        syncManager = NoteServiceManager.getInstance();
    }

    /**
     * Logged in: the token and user id from getCurrentUser go to loadGroupNotes, with refresh
     * passed as loadMore. Logged out: loadGroups, which ignores the flag. With syncManager null
     * nothing happens.
     */
    public void refreshGroups(boolean refresh) {
        if (syncManager != null) {
            if (syncManager.isLoggedIn()) {
                UserInfo userInfo = syncManager.getCurrentUser();
                loadGroupNotes(userInfo.getToken(), userInfo.getUserId(), refresh);
            } else {
                loadGroups();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes when the page is shown again, not when it is hidden.
        if (!hidden) {
            refreshGroups(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because onCreateView has already assigned every view that applyTheme touches.
        applyTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses getActivity(), so it needs the fragment to still be attached when onDestroy runs.
        getActivity().unregisterReceiver(syncReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Same sequence as handleBackPressed, but without the selection check.
                reloadNotes();
                reportSettingsClick();
                break;

            case R.id.more:
                // The popup drops below the more button, shifted down by the more_y_off dimension.
                createMorePopup(v.getContext()).showAsDropDown(v, 0,
                        getResources().getDimensionPixelOffset(R.dimen.more_y_off));
                break;

            default:
                // Do Nothing
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only refreshes when isVisible() returns true.
        if (isVisible()) {
            refreshGroups(true);
        }
    }

}
