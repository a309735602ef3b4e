/*
 * Container for the group tab. It keeps a group list fragment and one reusable
 * GroupNoteListFragment in its child fragment manager and switches between them with horizontal
 * slide animations. The list is installed in onActivityCreated. Acting as the GroupTabListener,
 * openGroupNotes and popGroupTab add and remove the note list on top of it. Back presses, theme
 * resets, visibility changes and a logout broadcast go to whichever child is visible.
 */
package cn.norvavio.note.main.group;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.animation.AnimatedFragment;
import cn.norvavio.note.R;

public class GroupTabFragment extends AnimatedFragment
        implements GroupTabListener {
    /**
     * Both children are created once in onCreate and reused; the note list gets new arguments each
     * time it is opened.
     */
    private GroupFragment noteFragment;
    GroupNoteListFragment groupNoteListFragment;
    private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

    /**
     * Opens the group named in this fragment's own arguments, if both id and name are present,
     * right after the list is installed.
     */
    private void restoreGroupFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            String groupId = args.getString("GROUP_ID");
            String groupName = args.getString("GROUP_NAME");
            if (groupId != null && groupName != null) {
                openGroupNotes(groupId, groupName);
            }
            // 参数只使用一次
            args.clear();
        }
    }

    public void resetFragments() {
        noteFragment.onThemeChanged();
        // Only a visible note list is refreshed; the group list always gets the theme change.
        if (groupNoteListFragment.isVisible()) {
            groupNoteListFragment.refreshAll();
        }
    }

    public boolean handleBackPress() {
        // Only the visible child handles back; false lets the caller handle the press when neither
        // child is visible.
        if (noteFragment.isVisible()) {
            return noteFragment.handleBackPressed();
        } else if (groupNoteListFragment.isVisible()) {
            return groupNoteListFragment.handleBackPressed();
        }
        return false;
    }

    @Override
    public void popGroupTab() {
        try {
            // Returns without change while isAnimating is set; openGroupNotes has the same guard.
            if (isAnimating) return;
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_horizontal_left_in, R.anim.fragment_horizontal_right_out);
            // Removing rather than hiding the note list lets the isAdded check in openGroupNotes
            // pass next time. Exceptions from the transaction are only printed.
            ft.remove(groupNoteListFragment).show(noteFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.group_tab, container, false);
    }

    public void showNotesTab() {
        // Always refreshes the group list; the open note list reloads through hideLoading only
        // when it is visible.
        noteFragment.refreshGroups(true);
        if (groupNoteListFragment.isVisible()) {
            groupNoteListFragment.hideLoading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noteFragment = new GroupFragment().setItemListener(this);
        groupNoteListFragment = new GroupNoteListFragment().setGroupTabListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.norvavio.note.noteservice.broadcast.LOGOUT");
        // Unregistered in onDestroy with the same receiver instance.
        getActivity().registerReceiver(logoutReceiver, intentFilter);
    }

    @Override
    public void openGroupNotes(String groupId, String groupName) {
        try {
            if (isAnimating) return;
            // An already added note list is left as is, so a second open request while a group is
            // showing does nothing.
            if (groupNoteListFragment.isAdded()) return;
            Bundle args = new Bundle();
            args.putString("GROUP_ID", groupId);
            args.putString("GROUP_NAME", groupName);
            // Arguments are set before the fragment is added; GroupNoteListFragment reads them in
            // onCreate().
            groupNoteListFragment.setArguments(args);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_horizontal_right_in, R.anim.fragment_horizontal_left_out)
                    .add(R.id.group_tab_container, groupNoteListFragment)
                    .hide(noteFragment)
                    .show(groupNoteListFragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The group list always receives the change; the note list receives it only while visible.
        noteFragment.onHiddenChanged(hidden);

        if (groupNoteListFragment.isVisible()) {
            groupNoteListFragment.onHiddenChanged(hidden);
        }

        // Being shown again refreshes groups and reloads the open group's notes.
        if (!hidden) {
            showNotesTab();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // replace installs the group list as the container's child. The argument restore that
        // follows can then put the note list above it.
        getChildFragmentManager().beginTransaction().replace(R.id.group_tab_container, noteFragment).commit();
        restoreGroupFromArgs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate.
        getActivity().unregisterReceiver(logoutReceiver);
    }
}
