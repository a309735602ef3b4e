/*
 * A home-pager tab that shows a month calendar above a list of reminder notes, and keeps the two
 * in step. onCreate fetches the NoteServiceManager and FestivalLookup singletons and builds the
 * sync broadcast filter. onCreateView wires the views, the RemindListAdapter and the listener
 * objects, installs the date predicate and registers the receiver, so it must run after onCreate.
 * onDestroy undoes the predicate and the receiver. Reminders arrive through loadReminders into the
 * adapter. dateMarks maps note ids to reminder days and is edited together with the list, and each
 * edit is followed by calendarView.refresh(). Selection mode on the adapter switches the header
 * between the month title and a selection count, and shows or hides the back button.
 */
package cn.norvavio.note.main.calendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.note.animation.AnimatedFragment;
import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.base.CommonTitleBar;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.calendar.CalendarLinearLayout;
import cn.norvavio.note.base.calendar.CalendarUtils;
import cn.norvavio.note.base.calendar.CalendarView;
import cn.norvavio.note.base.calendar.DateListener;
import cn.norvavio.note.base.calendar.DatePredicate;
import cn.norvavio.note.base.calendar.FestivalLookup;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.recyclerview.BaseListRecyclerView;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.base.recyclerview.OnItemLongClickListener;
import cn.norvavio.note.base.recyclerview.MultiSelectableAdapter;
import cn.norvavio.note.base.recyclerview.SmoothScrollRecyclerView;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.CountBucket;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.main.MainTabCallback;
import cn.norvavio.note.main.notelist.NoteSorter;
import cn.norvavio.note.main.pager.HomePagerView;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;
import cn.norvavio.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarFragment extends AnimatedFragment implements HomePagerView {
    CalendarView calendarView;

    Runnable delayedRefreshTask = new DelayedRefreshRunnable(this);
    Runnable delayedHideTask = new SyncRefreshRunnable(this);

    View emptyView;

    PopupWindow morePopup;

    /**
     * Starts at CalendarUtils.getLocaleCalendar(). It feeds the month title through
     * updateTitleDate, and updateTodayEnabled reads it to decide whether the "today" popup entry
     * is useful.
     */
    Calendar selectedDate = CalendarUtils.getLocaleCalendar();

    private TextView saturdayView;
    private TextView sundayView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    /**
     * Title pattern: four-digit year, a dot, then the two-digit month; no day is shown.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");
    // ----------- header
    private View dailyLayout;
    private TextView titleText;
    ImageView moreButton;
    ImageView newNoteButton;
    private ImageView backButton;

    SmoothScrollRecyclerView remindRecycler;
    SwipeRefreshLayout swipeRefresh;
    RemindListAdapter remindAdapter;
    /**
     * Keyed by note id, with the reminder day as a "yyyyMMdd" string as written by
     * ReminderUpdateTask. There is one entry per id, so a put for an existing id replaces the old
     * day instead of adding a second mark.
     */
    ArrayMap<String, String> dateMarks = new ArrayMap<>();
    private TextView emptyText;
    private ImageView emptyImage;
    NoteServiceManager noteService;
    private IntentFilter syncFilter;

    MainTabCallback activity;
    /**
     * Read by loadCurrentMonthNotes: a nonzero multiple of five asks for a full refresh and resets
     * the count to zero.
     */
    int refreshCount = 0;
    private DateListener calendarSelectListener = new DateSelectListener(this);
    private DatePredicate calendarListener = new DateHasNoteChecker(this);

    private OnItemClickListener remindItemListener = new ItemClickListener(this);
    private OnItemLongClickListener remindChangeListener = new ItemLongClickListener(this);

    private BroadcastReceiver syncReceiver = new SyncBroadcastReceiver(this);

    private View rootView;

    /**
     * Assigned in onCreate. onCreateView installs calendarListener on it, and onDestroy sets the
     * predicate back to null.
     */
    private FestivalLookup calendarManager;

    // ---------- life cycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.calendar_fragment, container, false);
        mondayView = (TextView) view.findViewById(R.id.monday);
        tuesdayView = (TextView) view.findViewById(R.id.tuesday);
        wednesdayView = (TextView) view.findViewById(R.id.wednesday);
        thursdayView = (TextView) view.findViewById(R.id.thursday);
        fridayView = (TextView) view.findViewById(R.id.friday);
        saturdayView = (TextView) view.findViewById(R.id.saturday);
        sundayView = (TextView) view.findViewById(R.id.sunday);

        dailyLayout = view.findViewById(R.id.daily_layout);

        titleText = (TextView) view.findViewById(R.id.calendar_title_text);
        moreButton = (ImageView) view.findViewById(R.id.more);
        moreButton.setOnClickListener(new MoreClickListener(this));

        // Needs titleText, which is assigned just above; moving this call earlier would
        // dereference a null view.
        updateTitleDate();
        calendarView = (CalendarView) view.findViewById(R.id.note_calendar_view);
        calendarView.setOnSelectListener(calendarSelectListener);
        CalendarLinearLayout calendarLinealLayout = (CalendarLinearLayout) view.findViewById(R.id.calendar_linear_layout);
        calendarLinealLayout.setCalendarView(calendarView);

        remindRecycler = (SmoothScrollRecyclerView) view.findViewById(R.id.note_remind_recycler_view);
        remindRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(
                R.color.public_color_swipe_refresh_layout_1,
                R.color.public_color_swipe_refresh_layout_2,
                R.color.public_color_swipe_refresh_layout_3,
                R.color.public_color_swipe_refresh_layout_4
        );
        // Pull-to-refresh starts disabled; setRefreshing enables the layout only while a refresh
        // indicator is showing.
        swipeRefresh.setEnabled(false);

        emptyView = view.findViewById(R.id.calendar_empty_view);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.empty_calendar_list_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.calendar_empty_icon);
        remindAdapter = new RemindListAdapter();
        remindAdapter.setItemClickListener(remindItemListener);
        remindAdapter.setItemLongClickListener(remindChangeListener);
        remindAdapter.setItemCountListener(new ScrollStateListener(this));
        remindAdapter.setListener(new EditModeListener(this));
        remindRecycler.setAdapter(remindAdapter);

        // calendarManager is set in onCreate, which the fragment lifecycle runs before
        // onCreateView, so it is non-null here.
        calendarManager.setDatePredicate(calendarListener);

        // Uses syncFilter built in onCreate. The registration is paired with unregisterReceiver in
        // onDestroy; a second onCreateView without onDestroy would register the same receiver
        // again.
        getActivity().registerReceiver(syncReceiver, syncFilter);

        newNoteButton = (ImageView) view.findViewById(R.id.note_new);
        newNoteButton.setOnClickListener(new AddNoteClickListener(this));
        backButton = (ImageView) view.findViewById(R.id.back);
        // Hidden at start; updateBackButton fades it in while the adapter is in selection mode.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new SelectionDoneListener(this));

        // Kept so updateBackButton can find the back button without going through getView().
        rootView = view;
        return view;

    }

    /**
     * Reapplies every themed colour after a theme switch. getView() must be non-null, so this is
     * only valid after onCreateView. notifyDataSetChanged rebinds the visible rows so they pick up
     * the new colours.
     */
    public void refreshTheme() {
        applyThemeColors();

        CommonTitleBar titleBar = (CommonTitleBar) getView().findViewById(R.id.common_title_bar_calendar);
        titleBar.applyTheme();

        calendarView.refreshTheme();
        remindAdapter.notifyDataSetChanged();
    }

    /**
     * Weekday headers share one colour, while Saturday and Sunday use the weekend colour. Each
     * ITheme call pairs a default resource with a theme slot.
     */
    private void applyThemeColors() {
        mondayView.setTextColor(ITheme.getColor(R.color.calendar_header_color, ITheme.TxtColor.three));
        tuesdayView.setTextColor(ITheme.getColor(R.color.calendar_header_color, ITheme.TxtColor.three));
        wednesdayView.setTextColor(ITheme.getColor(R.color.calendar_header_color, ITheme.TxtColor.three));
        thursdayView.setTextColor(ITheme.getColor(R.color.calendar_header_color, ITheme.TxtColor.three));
        fridayView.setTextColor(ITheme.getColor(R.color.calendar_header_color, ITheme.TxtColor.three));
        saturdayView.setTextColor(ITheme.getColor(R.color.calendar_header_weekend_color, ITheme.TxtColor.three));
        sundayView.setTextColor(ITheme.getColor(R.color.calendar_header_weekend_color, ITheme.TxtColor.three));

        dailyLayout.setBackgroundColor(ITheme.getColor(android.R.color.transparent, ITheme.FillingColor.thirteen));

        titleText.setTextColor(ITheme.getColor(R.color.public_title_color, ITheme.TxtColor.one));
        moreButton.setImageDrawable(ITheme.getDrawable(R.drawable.public_more_icon_black, ITheme.FillingColor.seven));
        newNoteButton.setImageDrawable(
                ITheme.getThemeDrawable(
                        ITheme.ThemeDrawable.newbutton
                )
        );

        backButton.setImageDrawable(ITheme.getDrawable(R.drawable.public_back, ITheme.FillingColor.seven));
        emptyText.setTextColor(ITheme.getColor(R.color.public_empty_text_color, ITheme.FillingColor.ten));
        emptyImage.setImageDrawable(ITheme.getDrawable(R.drawable.calendar_empty_icon, ITheme.FillingColor.ten));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Colours are applied here because all the views assigned in onCreateView exist by now.
        // hideLoading then performs the first, non-full load of reminders.
        applyThemeColors();

        //Init with loading
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the predicate installed in onCreateView so the lookup no longer holds this
        // fragment's checker.
        calendarManager.setDatePredicate(null);
        getActivity().unregisterReceiver(syncReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible() is false while the fragment is hidden or detached, so the calendar only
        // redraws when this tab is actually showing.
        if (isVisible()) {
            calendarView.refresh();
        }
    }

    /**
     * Does nothing when no user is signed in. The first call, with refreshCount 0, is never full.
     * With refreshCount 5 or 10 it is full and the count resets to 0; with 7 it is not full.
     */
    final void loadCurrentMonthNotes() {
        UserInfo user = noteService.getCurrentUser();
        if (user != null) {
            boolean fullRefresh = refreshCount != 0 && (refreshCount % 5 == 0);
            if (fullRefresh) {
                refreshCount = 0;
            }
            noteService.setShareEnabled(user.getToken(), user.getUserId(), fullRefresh, new ReloadErrorCallback(this));
        }
    }

    final void updateTitleDate() {
        titleText.setText(dateFormat.format(selectedDate.getTime()));
    }

    final void updateHeader() {
        updateBackButton();
        updateTitleDate();
    }

    /**
     * Animates only when the wanted visibility differs from the current one, so repeated calls do
     * not restart the fade.
     */
    private void updateBackButton() {
        View view = rootView.findViewById(R.id.back);
        // isSelectionMode is used here as the test for selection mode. The back button is shown
        // only while that test is true.
        boolean visible = remindAdapter.isSelectionMode();
        if ((visible ? View.VISIBLE : View.GONE) != view.getVisibility()) {
            ViewAnimator.animateAlpha(view, visible);
        }
    }

    final void showLoginDialog() {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setTitleRes(R.string.me_login_prompt);
        dialog.setNegativeButton(R.string.public_cancel, null);
        dialog.setPositiveButton(R.string.public_ok, R.color.dialog_item_important_background, new LoginDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void updateTodayEnabled(View view) {
        // The "today" entry is enabled only outside selection mode and when the selected date is
        // not already today. A disabled entry is dimmed to 0.3 alpha, and the isEnabled comparison
        // skips redundant updates.
        boolean enabled = !remindAdapter.isSelectionMode() && !DateUtils.isToday(selectedDate.getTimeInMillis());
        if (enabled != view.isEnabled()) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    /**
     * Records the reminder count at most once per DAY_IN_MILLIS. The stored default is 0, so the
     * first call always records. Math.abs also triggers a report when the stored time lies more
     * than a day in the future, for example after the clock was set back. The timestamp is written
     * before the event is recorded.
     */
    final void reportRemindStat() {
        long lastTime = PersistentsMgr.getInstance().getLong(PersistentPublicKeys.LAST_STAT_REMIND_LIST_TIME, 0L);
        if (Math.abs(System.currentTimeMillis() - lastTime) >= DateUtils.DAY_IN_MILLIS) {
            PersistentsMgr.getInstance().putLong(PersistentPublicKeys.LAST_STAT_REMIND_LIST_TIME, System.currentTimeMillis());
            // The raw count is not sent; CountBucket.toLabel turns it into a bucket label.
            Statistics.recordValue("note_home_remind_list_count", CountBucket.toLabel(remindAdapter.getContentCount()));
        }
    }

    /**
     * The popup and its click listeners are built once and reused. The theme colours and the
     * today-entry state are reapplied on every call, so a theme or date change made after creation
     * still shows.
     */
    PopupWindow createMorePopup(Context context) {
        if (morePopup == null) {
            // A null root is passed because the PopupWindow, not a parent view, hosts this layout.
            View promptView = LayoutInflater.from(context).inflate(R.layout.calendar_more_popup, null);

            View todayLayout = promptView.findViewById(R.id.today_layout);
            todayLayout.setOnClickListener(new TodayClickListener(this));
            View refreshLayout = promptView.findViewById(R.id.refresh_layout);
            refreshLayout.setOnClickListener(new SyncClickListener(this));
            View searchLayout = promptView.findViewById(R.id.search_layout);
            searchLayout.setOnClickListener(new SearchClickListener(this));

            morePopup = DialogUtils.createPopupWindow(promptView, getActivity());
        }

        View popupView = morePopup.getContentView();

        Drawable backdrop = ITheme.getDrawable(R.drawable.public_more_popup_bg,
                ITheme.FillingColor.twelve);
        popupView.setBackgroundDrawable(backdrop);

        popupView.findViewById(R.id.calendar_today_dividing_line1)
                .setBackgroundColor(ITheme.getColor(
                        R.color.public_dividing_line_color,
                        ITheme.FillingColor.three));

        popupView.findViewById(R.id.calendar_today_dividing_line2)
                .setBackgroundColor(ITheme.getColor(
                        R.color.public_dividing_line_color,
                        ITheme.FillingColor.three));

        ((ImageView) popupView.findViewById(R.id.calendar_today_icon))
                .setImageDrawable(ITheme.getDrawable(R.drawable.calendar_return_today,
                        ITheme.TxtColor.one));
        ((TextView) popupView.findViewById(R.id.calendar_today_text))
                .setTextColor(ITheme.getColor(R.color.more_popup_text_color, ITheme.TxtColor.one));
        ((ImageView) popupView.findViewById(R.id.calendar_refresh_icon))
                .setImageDrawable(ITheme.getDrawable(R.drawable.public_sync_icon,
                        ITheme.TxtColor.one));
        ((TextView) popupView.findViewById(R.id.calendar_refresh_text))
                .setTextColor(ITheme.getColor(R.color.more_popup_text_color, ITheme.TxtColor.one));
        ((ImageView) popupView.findViewById(R.id.calendar_search_icon))
                .setImageDrawable(
                        ITheme.getDrawable(
                                R.drawable.public_search_icon,
                                ITheme.TxtColor.one));
        ((TextView) popupView.findViewById(R.id.calendar_search_text))
                .setTextColor(ITheme.getColor(R.color.more_popup_text_color, ITheme.TxtColor.one));

        // Rechecked on each opening because selectedDate and selection mode can change between
        // openings.
        View todayLayout = morePopup.getContentView().findViewById(R.id.today_layout);
        updateTodayEnabled(todayLayout);

        return morePopup;
    }

    /**
     * Carries the fullRefresh flag into the LoadNotesCallback that receives the loaded notes.
     */
    private NoOpListener<List<NoteBean>> createRemindCallback(final boolean fullRefresh) {
        return new LoadNotesCallback(this, fullRefresh);
    }

    /**
     * Replaces the month title with the formatted selection count; updateHeader later restores the
     * date title.
     */
    void showSelectCount(int count) {
        updateBackButton();
        Context context = getContext();
        String title = String.format(context.getString(R.string.public_select_count), count);
        titleText.setText(title);
    }

    /**
     * Enabled only together with the spinner, so the user cannot start a pull-to-refresh while no
     * refresh is shown.
     */
    void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
        swipeRefresh.setEnabled(refreshing);
    }

    // ----------------- implements HomePagerView interface -----------------

    @Override
    public void showLoading() {
        // Only leaves selection mode. handleBackPressed and setRemind call it for exactly that.
        remindAdapter.setSelectionMode(false);
    }

    @Override
    public void hideLoading() {
        // Reloads the reminder list without a full refresh. It is called on the first load, when
        // the tab is shown again, and after empty activity results.
        loadReminders(false);
    }

    @Override
    public boolean isEditing() {
        return true;
    }

    @Override
    public MultiSelectableAdapter getAdapter() {
        return remindAdapter;
    }

    @Override
    public BaseListRecyclerView getRecyclerView() {
        return remindRecycler;
    }

    @Override
    public int getSourceType() {
        return 1;
    }

    /**
     * The first back press only leaves selection mode and consumes the event. Returning false lets
     * the activity handle back as usual.
     */
    public boolean handleBackPressed() {
        if (remindAdapter.isSelectionMode()) {
            showLoading();
            return true;
        }
        return false;
    }

    // -------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            // Request code 1 switches to tab index 1, and only if the user is logged in after
            // returning.
            case 1:
                if (noteService.isLoggedIn()) {
                    activity.switchToTab(1);
                }
                break;
            case 101:
            case 102:
            case 104:
                // With no data string there is nothing to look up, so the list is simply reloaded.
                // Otherwise the string is passed to getItem and kept in CreateNoteCallback, where
                // ReminderRemoveTask uses it as the note id.
                if (data == null || StringUtils.isEmpty(data.getDataString())) {
                    hideLoading();
                    return;
                }
                String query = data.getDataString();
                noteService.getItem(query, new CreateNoteCallback(this, query));
                break;
        }

    }

    public void loadReminders(boolean fullRefresh) {
        // noteService is null before onCreate, so an early call does nothing instead of throwing.
        if (noteService != null) {
            noteService.listTrashItems(createRemindCallback(fullRefresh));
        }
    }

    @Override
    public void setRemind(final int position, final long remindTime, final int remindType) {
        // Out-of-range positions are ignored, for example a position taken from a list that has
        // since shrunk.
        if (position < 0 || position >= remindAdapter.getItemCount()) {
            return;
        }

        // Leaves selection mode before the reminder is changed.
        showLoading();

        NoteBean note = remindAdapter.getItem(position);
        final String id = note.getCoreBean().getId();
        // A positive time sets the reminder at once and reloads the list. Zero or a negative value
        // is handed to DeleteRemindRunnable instead.
        if (remindTime > 0) {
            NoteServiceManager.getInstance().setItemTimestamp(id, remindTime, remindType, new NoOpListener());
            hideLoading();

            Statistics.recordEvent("note_change_remind_success");

        } else {
            // Posted on the recycler with a 200 ms delay, so it runs on the UI thread after the
            // current frame work.
            remindRecycler.postDelayed(new DeleteRemindRunnable(this, id, remindTime, remindType, position), 200);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainTabCallback; any other host throws
        // ClassCastException here.
        activity = (MainTabCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noteService = NoteServiceManager.getInstance();
        calendarManager = FestivalLookup.getInstance();

        // Built here because onCreateView registers the receiver with this filter and runs after
        // onCreate. It matches four sync and reminder actions.
        syncFilter = new IntentFilter();
        syncFilter.addAction("cn.norvavio.note.noteservice.broadcast.SYNC_START");
        syncFilter.addAction("cn.norvavio.note.noteservice.broadcast.SYNC_SUCCESS");
        syncFilter.addAction("cn.norvavio.note.noteservice.broadcast.SYNC_OVER");
        syncFilter.addAction("cn.norvavio.note.noteservice.broadcast.REMIND_CHANGED_BY_ALARM");
    }

    // ------------------------ implements home pager callback interface 

    @Override
    public void updateNotes(List<NoteBean> notes) {
        // Sorts the given list in place by the note time comparator; this fragment keeps no other
        // state from the call.
        final Comparator<NoteBean> comparator = NoteSorter.createTimeComparator;
        Collections.sort(notes, comparator);
    }

    @Override
    public void deleteNotes(List<String> noteIds) {
        // ArrayMap.removeAll removes keys, so ids that have no date mark are simply skipped.
        dateMarks.removeAll(noteIds);
        calendarView.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads the reminder list whenever the tab is shown again.
            hideLoading();
        }
    }
}
