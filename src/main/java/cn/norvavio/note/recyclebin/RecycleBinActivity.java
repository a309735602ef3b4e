/*
 * Lists recycle-bin notes and lets the user restore them or delete them for good. loadPage asks
 * noteService.getNotesPage for twenty notes at a time and hands them to LoadNotesCallback; swipe
 * refresh starts again at page 0. A long click puts the shared NoteListAdapter into selection
 * mode, and the bottom restore and shift-delete buttons act on the selected items after a
 * confirmation dialog. restoreNotes removes notes from the list by posting RestoreNotesTask on
 * EventCenter, both for results returned by the preview and for the empty-bin action. The adapter,
 * noteService and several views are package-private so the listener classes can use them.
 */
package cn.norvavio.note.recyclebin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.recyclerview.EndlessListRecyclerView;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.base.recyclerview.OnItemLongClickListener;
import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.main.notelist.NoteListAdapter;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecycleBinActivity extends BaseActivity implements View.OnClickListener {
    NoteListAdapter adapter;
    ImageView moreButton;
    View bottomPanel;
    View restoreButton;
    View shiftDeleteButton;
    int selectionCount;
    /**
     * Login state captured in onCreate; onActivityResult compares the current state with it.
     */
    boolean syncEnabled = false;
    EndlessListRecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Created on first use by getMorePopup and reused after that.
     */
    PopupWindow morePopup;
    NoteServiceManager noteService;
    TextView restoreText;
    TextView shiftDeleteText;
    View emptyView;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Set as the adapter's item click listener.
     */
    private OnItemClickListener selectionListener = new RecycleBinItemClickListener(this);
    /**
     * Set as the adapter's long-click listener; it is the one that enters selection mode.
     */
    private OnItemLongClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Posts RecycleBinRefreshRunnable through EventCenter 50 ms later. onCreate calls it, and
     * onActivityResult calls it again when the user has logged in since creation.
     */
    final void openLoginActivity() {
        EventCenter.getInstance().postDelayed(new RecycleBinRefreshRunnable(this), 50L);
    }

    /**
     * Puts back the plain recycle-bin title and rechecks the back button.
     */
    final void openMainActivity() {
        updateBackButton();
        titleView.setText(R.string.recyclebin);
    }

    /**
     * applyStatusBarColor decides the back button's visibility, and in this class it returns true,
     * so the target is VISIBLE. The alpha animation runs only when the current visibility differs,
     * so repeated calls do nothing.
     */
    private void updateBackButton() {
        boolean isBackBtnVisible = applyStatusBarColor();
        int aimVisibility = isBackBtnVisible ? View.VISIBLE : View.GONE;
        if (aimVisibility != backButton.getVisibility()) {
            ViewAnimator.animateAlpha(backButton, isBackBtnVisible);
        }
    }

    /**
     * Confirming hands off to EmptyBinClickListener, which starts a login check. A touch outside
     * does not dismiss the dialog.
     */
    final void showEmptyBinDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleRes(R.string.empty_recyclebin_msg);
        dialog.setPositiveButton(R.string.action_empty_recyclebin, R.color.phone_public_dialog_highlight_color, new EmptyBinClickListener(this));
        dialog.setNegativeButton(R.string.public_cancel, new RecycleBinDismissListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * The popup and its clean-all click listener are built once. Every call then re-applies the
     * theme drawables and enables the clean entry only when the adapter holds at least one note.
     */
    private PopupWindow getMorePopup(Context context) {
        if (morePopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclebin_more_popup, null);

            View cleanLayout = view.findViewById(R.id.clean_layout);
            cleanLayout.setOnClickListener(new ClearAllConfirmListener(this));

            morePopup = DialogUtils.createPopupWindow(view, this);
        }

        View view = morePopup.getContentView();

        View cleanLayout = view.findViewById(R.id.clean_layout);
        boolean hasNotes = adapter.getItemCount() > 0;
        cleanLayout.setEnabled(hasNotes);

        view.setBackgroundDrawable(ITheme.getDrawable(R.drawable.public_more_popup_bg, ITheme.FillingColor.twelve));

        ImageView cleanIcon = (ImageView) view.findViewById(R.id.recyclebin_clean_icon);
        cleanIcon.setImageDrawable(ITheme.getDrawable(R.drawable.ic_note_preview_shift_delete, ITheme.TxtColor.one));
        cleanIcon.setEnabled(hasNotes);
        // Icon alpha 76 of 255 is about 0.3, matching the text's 0.3f, so icon and text dim alike.
        cleanIcon.setAlpha(hasNotes ? 255 : 76);

        TextView cleanText = (TextView) view.findViewById(R.id.recyclebin_clean_text);
        cleanText.setTextColor(ITheme.getColor(R.color.more_popup_text_color, ITheme.TxtColor.one));
        cleanText.setAlpha(hasNotes ? 1f : 0.3f);
        cleanText.setEnabled(hasNotes);

        return morePopup;
    }

    /**
     * Requests page curPageIndex with 20 notes; LoadNotesCallback also receives the page index.
     */
    void loadPage(int curPageIndex) {
        noteService.getNotesPage(curPageIndex, 20,
                new LoadNotesCallback(this, curPageIndex));
    }

    /**
     * Collects the notes' core ids in order and asks the service for their states;
     * RestoreNotesCallback receives the same id list.
     */
    void restoreRemote(List<NoteBean> notes) {
        List<String> noteIds = new ArrayList<>(notes.size());
        for (NoteBean note : notes) {
            noteIds.add(note.getCoreBean().getId());
        }
        noteService.listItemStates(noteIds,
                new RestoreNotesCallback(this, noteIds));
    }

    /**
     * An empty selection is ignored. A logged-in user restores at once; otherwise a dialog asks
     * for login, and its positive button passes the notes to RestoreNotesListener.
     */
    private void confirmRestore(final List<NoteBean> notes) {
        if (notes.size() == 0) {
            return;
        }

        if (noteService.isLoggedIn()) {
            restoreRemote(notes);
        } else {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setTitleRes(R.string.note_login_to_restore);
            dialog.setPositiveButton(R.string.action_login, R.color.colorAccent, new RestoreNotesListener(this, notes));
            dialog.setNegativeButton(R.string.public_cancel, new RecycleBinCloseListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Deletion needs confirmation: the positive button hands the notes to ShiftDeleteListener. An
     * empty list returns without a dialog.
     */
    private void confirmShiftDelete(List<NoteBean> notes) {
        if (notes.size() == 0) {
            return;
        }
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleRes(R.string.note_shift_delete_msg);
        dialog.setPositiveButton(R.string.note_eidt_delete, R.color.phone_public_dialog_highlight_color, new ShiftDeleteListener(this, notes));
        dialog.setNegativeButton(R.string.public_cancel, new RecycleBinIgnoreListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void start(Fragment fragment, int requestCode) {
        // fragment.getContext() supplies the Context for the intent.
        fragment.startActivityForResult(
                new Intent(fragment.getContext(), RecycleBinActivity.class),
                requestCode);
    }

    /**
     * Fills the selection count into the public_select_count format string for the title and
     * rechecks the back button.
     */
    void updateSelectionTitle(int selectionCount) {
        updateBackButton();

        String result = String.format(
                getResources().getString(R.string.public_select_count),
                selectionCount);
        titleView.setText(result);
    }

    /**
     * Removes the given ids from the list after leaving selection mode. The removal waits 200 ms
     * only if selection mode was on; otherwise it is posted with no delay. A null or empty list
     * does nothing.
     */
    void restoreNotes(final List<String> noteIds, final String action) {
        if (noteIds == null || noteIds.size() == 0) {
            return;
        }
        int delay = adapter.isSelectionMode() ? 200 : 0;
        adapter.setSelectionMode(false);
        EventCenter.getInstance().postDelayed(new RestoreNotesTask(this, noteIds, action), delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 105 with RESULT_OK is handled. The note id and action extras use the
        // keys the preview's restore and shift-delete listeners set, and a missing id does
        // nothing.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            String noteId = data.getStringExtra("key_note_id");
            if (!TextUtils.isEmpty(noteId)) {
                String action = data.getStringExtra("key_action");
                restoreNotes(Collections.singletonList(noteId), action);

                // If the user was not logged in when this screen was created but is now, the list
                // is refreshed again.
                if (NoteServiceFacade.isLoggedIn() && !syncEnabled) {
                    openLoginActivity();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only outside selection mode does the activity close.
        if (adapter.isSelectionMode()) {
            adapter.setSelectionMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Same rule as onBackPressed: the toolbar back button leaves selection mode before
                // it closes the screen.
                if (adapter.isSelectionMode()) {
                    adapter.setSelectionMode(false);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.more:
                // The popup drops below the more button, offset downward by the more_y_off
                // dimension.
                int toolBarHeight = getResources().getDimensionPixelOffset(R.dimen.more_y_off);
                PopupWindow popup = getMorePopup(v.getContext());
                popup.showAsDropDown(v, 0, toolBarHeight);
                break;
            case R.id.recyclebin_restore:
                // Restore and shift delete act only in selection mode with at least one selected
                // note.
                if (adapter.isSelectionMode()) {
                    if (adapter.getSelectedCount() != 0) {
                        confirmRestore(adapter.getSelectedItems());
                    }
                }
                break;
            case R.id.recyclebin_shift_delete:
                if (adapter.isSelectionMode()) {
                    if (adapter.getSelectedCount() != 0) {
                        confirmShiftDelete(adapter.getSelectedItems());
                    }
                }
                break;
        }
    }

    /**
     * Returns true here, which keeps the back button visible through updateBackButton; subclasses
     * may override it.
     */
    protected boolean applyStatusBarColor() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclebin_activity);

        // Set before any listener created below can call loadPage or restoreRemote.
        noteService = NoteServiceManager.getInstance();

        ITheme.applyBackground(findViewById(R.id.root));
        // The title shadow shows only when the theme enables shadows.
        findViewById(R.id.search_title_bar_shadow).setVisibility(
                ITheme.isShadowEnabled() ? View.VISIBLE : View.GONE);

        emptyView = findViewById(R.id.empty_view);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.recyclebin_empty);
        emptyText.setTextColor(ITheme.getColor(R.color.public_empty_text_color, ITheme.FillingColor.ten));
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        emptyImage.setImageDrawable(ITheme.getDrawable(R.drawable.note_list_empty_icon, ITheme.FillingColor.ten));

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setImageDrawable(ITheme.getDrawable(R.drawable.public_back, ITheme.FillingColor.seven));
        backButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.more);
        moreButton.setImageDrawable(ITheme.getDrawable(R.drawable.public_more_icon_black, ITheme.FillingColor.seven));
        moreButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.note_recyclebin_text);
        titleView.setTextColor(ITheme.getColor(R.color.public_title_color, ITheme.TxtColor.one));
        findViewById(R.id.divider_line).setBackgroundColor(ITheme.getColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));

        bottomPanel = findViewById(R.id.bottom_panel);
        ITheme.applyBackground(bottomPanel);

        restoreButton = bottomPanel.findViewById(R.id.recyclebin_restore);
        restoreButton.setOnClickListener(this);
        restoreText = (TextView) bottomPanel.findViewById(R.id.recyclebin_restore_text);
        restoreText.setTextColor(ITheme.getColor(R.color.note_default_text_color, ITheme.TxtColor.one));
        restoreText.setCompoundDrawablesWithIntrinsicBounds(ITheme.getDrawable(R.drawable.note_preview_restore, ITheme.FillingColor.six), null, null, null);

        shiftDeleteButton = bottomPanel.findViewById(R.id.recyclebin_shift_delete);
        shiftDeleteButton.setOnClickListener(this);
        shiftDeleteText = (TextView) bottomPanel.findViewById(R.id.recyclebin_shift_delete_text);
        shiftDeleteText.setTextColor(ITheme.getColor(R.color.note_default_text_color, ITheme.TxtColor.one));
        shiftDeleteText.setCompoundDrawablesWithIntrinsicBounds(ITheme.getDrawable(R.drawable.note_preview_shift_delete, ITheme.FillingColor.six), null, null, null);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        swipeRefresh.setColorSchemeResources(R.color.public_color_swipe_refresh_layout_1, R.color.public_color_swipe_refresh_layout_2, R.color.public_color_swipe_refresh_layout_3, R.color.public_color_swipe_refresh_layout_4);

        recyclerView = (EndlessListRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLoadMoreListener(new RecycleBinRefreshListener(this));

        // The adapter gets its click, long-click, count and selection listeners before it is
        // attached to the list.
        adapter = new NoteListAdapter();
        adapter.setItemClickListener(selectionListener);
        adapter.setItemLongClickListener(itemClickListener);
        adapter.setItemCountListener(new EmptyStateListener(this));
        adapter.setListener(new RecycleBinSelectionListener(this));
        recyclerView.setAdapter(adapter);

        // Login state at creation is stored so onActivityResult can detect a later login, then the
        // first refresh is scheduled.
        syncEnabled = NoteServiceFacade.isLoggedIn();
        openLoginActivity();

    }
}
