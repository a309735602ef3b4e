/*
 * Note list for one group, opened inside the group tab. The group id and name come from the
 * fragment arguments in onCreate, and a receiver registered there closes the page through
 * GroupTabListener when that group is deleted. When logged in, the default group lists groups
 * first and any other group lists its items; both paths end in onGroupNotesLoaded. When logged
 * out, only a non-default group loads its items. Results are sorted in the callback and then
 * applied to the adapter by a runnable posted to EventCenter.
 */
package cn.norvavio.note.main.group;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.note.base.CommonTitleBar;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.util.TextPopup;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.edit.EditNoteActivity;
import cn.norvavio.note.main.notelist.NoteListFragment;
import cn.norvavio.note.R;
import cn.norvavio.util.StringUtils;

import java.util.List;

public class GroupNoteListFragment extends NoteListFragment {
    /**
     * Read from the arguments in onCreate. The literal "DEFAULT_GROUP_ID" turns off logged-out
     * loading, the new-note button and the empty view.
     */
    String groupId;
    private String groupName;
    /**
     * May be null; every use in this package checks it first.
     */
    GroupTabListener groupTabListener;
    private BroadcastReceiver deletedReceiver = new GroupDeletedReceiver(this);

    /**
     * Shared end of both logged-in load paths. It hands the notes to downloadAttachments and sorts
     * them, then posts a runnable that swaps them into the adapter and calls syncNotes.
     */
    void onGroupNotesLoaded(String groupId, String groupName, List<NoteBean> notes) {
        downloadAttachments(groupName, notes);
        noteSorter.sortNotes(notes);
        EventCenter.getInstance().post(new GroupNotesReloadRunnable(this, notes, groupId, groupName));
    }

    @Override
    public void hideLoading() {
        // Returns early when the service is not yet set, so the call then does nothing.
        if (noteService == null) return;
        if (noteService.isLoggedIn()) {
            UserInfo user = noteService.getCurrentUser();
            // The sort scope follows the current user, or null when logged out, and is set before
            // the notes are requested.
            noteSorter.switchSortScope(user);
            loadNotesForGroup(user.getUserId(), user.getToken());
        } else {
            noteSorter.switchSortScope((UserInfo) null);
            loadNotes();
        }
    }

    private void applyTheme() {
        newNoteButton.setVisibility(groupId.equals(
                "DEFAULT_GROUP_ID") ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isEditing() {
        return true;
    }

    @Override
    public int getSourceType() {
        return 2;
    }

    private void loadNotes() {
        // When logged out, the default group has nothing to load, so the list is left unchanged.
        if (!groupId.equals("DEFAULT_GROUP_ID")) {
            noteService.listItemsOf(groupId, new GroupNotesCallback(this));
        }
    }

    private void loadNotesForGroup(String userId, String token) {
        if (groupId.equals("DEFAULT_GROUP_ID")) {
            // For the default group, the group list is fetched first. GroupMoveCallback then
            // requests the items whose ids differ from the first string passed here.
            noteService.listGroups(new GroupMoveCallback(this, userId, token));
        } else {
            noteService.listItemsOf(groupId, new GroupNotesLoadCallback(this, userId, token));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_note_list_fragment;
    }

    @Override
    protected String getTitle() {
        return groupName;
    }

    @Override
    protected boolean hasSelection() {
        return true;
    }

    @Override
    protected void clearSelection() {
        // In selection mode this only ends the selection; otherwise it closes the whole group
        // page.
        if (adapter.isSelectionMode()) {
            super.clearSelection();
        } else if (groupTabListener != null) {
            groupTabListener.popGroupTab();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back ends the selection first. Outside selection it closes the page and always reports
        // the press as handled, even when no listener is set.
        if (adapter.isSelectionMode()) {
            return super.handleBackPressed();
        } else {
            if (groupTabListener != null) {
                groupTabListener.popGroupTab();
            }
            return true;
        }
    }

    @Override
    protected void startEditActivity() {
        // The new note is created with this group's id, and its result returns under request code
        // 101.
        EditNoteActivity.startNewNoteWithOptions(this, 101, 0L, groupId);
    }

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    @Override
    protected CommonTitleBar findTitleBar(View contentView) {
        return (CommonTitleBar) contentView.findViewById(R.id.common_title_bar);
    }

    public GroupNoteListFragment setGroupTabListener(GroupTabListener listener) {
        this.groupTabListener = listener;
        return this;
    }

    @Override
    protected String getSearchAction() {
        return "note_search_in_group_list";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; GroupTabFragment.openGroupNotes sets the arguments
        // before adding this fragment.
        this.groupId = getArguments().getString("GROUP_ID");
        this.groupName = getArguments().getString("GROUP_NAME");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.norvavio.note.noteservice.broadcast.GROUP_DELETED");
        // Paired with the unregister in onDestroy(); both use the same receiver instance.
        getActivity().registerReceiver(deletedReceiver, intentFilter);
    }

    @Override
    protected void setNewButtonVisible(boolean visible) {
        // The default group never shows the new-note button, so the base call is skipped for it.
        if (!groupId.equals("DEFAULT_GROUP_ID")) {
            super.setNewButtonVisible(visible);
        }
    }

    @Override
    protected boolean tryMoveNote(NoteBean noteBean, int notePosition) {
        // A note with a reminder time leaves this list: its row is removed and a popup over bottom
        // tab 1 says it moved to reminders. Returns true whenever the note was taken out here.
        if (noteBean.getPropertyBean().getRemindTime() != 0L) {
            // The bounds check skips removal for a stale or -1 position; the popup still shows.
            if (notePosition >= 0 && notePosition< adapter.getItemCount()) {
                adapter.removeItem(notePosition);
            }
            TextPopup.showTextPopup(host.getBottomPanel().getTabView(1),
                    getResources().getString(R.string.public_had_move_to_remind));
            return true;
        } else if (StringUtils.isEmpty(noteBean.getPropertyBean().getGroupId())) {
            if (notePosition >= 0 && notePosition < adapter.getItemCount()) {
                adapter.removeItem(notePosition);
            }
            TextPopup.showTextPopup(host.getBottomPanel().getTabView(0),
                    getResources().getString(R.string.public_had_back_to_home));
            return true;
        }
        return false;
    }

    @Override
    protected void setEmptyVisibility(int visibility) {
        // The default group hides the empty view regardless of the requested visibility.
        if (groupId.equals("DEFAULT_GROUP_ID")) {
            emptyView.setVisibility(View.GONE);
        } else {
            super.setEmptyVisibility(visibility);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Button visibility is reapplied when this page is shown again.
        if (!hidden) {
            applyTheme();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Button visibility is first applied once the activity is created; onHiddenChanged
        // reapplies it later.
        applyTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pass the same receiver instance that was registered in onCreate.
        getActivity().unregisterReceiver(deletedReceiver);
    }
}
