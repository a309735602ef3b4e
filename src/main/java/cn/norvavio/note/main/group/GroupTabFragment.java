package cn.norvavio.note.main.group;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.animation.AnimatedFragment;
import cn.norvavio.nw55898eote.R;

/**
 * Holds the group list and the per-group note list in one container and swaps them with slide
 * animations.
 */
public class GroupTabFragment extends AnimatedFragment
        implements GroupTabListener {
    private GroupFragment noteFragment;
    GroupNoteListFragment groupNoteListFragment;
    private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

    /**
     * Opens a group passed in the arguments, if both id and name are present.
     */
    private void restoreGroupFromArgs() {
        Bundle args = g();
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
        if (groupNoteListFragment.o()) {
            groupNoteListFragment.resetList();
        }
    }

    public boolean handleBackPress() {
        if (noteFragment.o()) {
            return noteFragment.onBackPressed();
        } else if (groupNoteListFragment.o()) {
            return groupNoteListFragment.handleBackPressed();
        }
        return false;
    }

    @Override
    public void popGroupTab() {
        try {
            // Ignored while an animation runs, to avoid overlapping transactions.
            if (isAnimating) return;
            FragmentTransaction ft = l().a();
            ft.setCustomAnimations(R.anim.fragment_horizontal_left_in, R.anim.fragment_horizontal_right_out);
            // Exceptions from the transaction are only printed, so a failed pop leaves the current
            // page shown.
            ft.a(groupNoteListFragment).c(noteFragment).a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.group_tab, container, false);
    }

    public void showNotesTab() {
        noteFragment.refreshGroups(true);
        if (groupNoteListFragment.o()) {
            groupNoteListFragment.hideLoading();
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        noteFragment = new GroupFragment().setItemListener(this);
        groupNoteListFragment = new GroupNoteListFragment().setGroupTabListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.norvavio.note.noteservice.broadcast.LOGOUT");
        i().registerReceiver(logoutReceiver, intentFilter);
    }

    @Override
    public void openGroupNotes(String groupId, String groupName) {
        try {
            if (isAnimating) return;
            // Skipped when the note list is already in this state, so arguments are not reset on
            // it.
            if (groupNoteListFragment.m()) return;
            Bundle args = new Bundle();
            args.putString("GROUP_ID", groupId);
            args.putString("GROUP_NAME", groupName);
            // Arguments are set before the fragment is added; GroupNoteListFragment reads them in
            // a().
            groupNoteListFragment.g(args);
            FragmentTransaction ft = l().a();
            ft.setCustomAnimations(R.anim.fragment_horizontal_right_in, R.anim.fragment_horizontal_left_out)
                    .a(R.id.group_tab_container, groupNoteListFragment)
                    .b(noteFragment)
                    .c(groupNoteListFragment)
                    .a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c(boolean visibleHint) {
        noteFragment.c(visibleHint);

        if (groupNoteListFragment.o()) {
            groupNoteListFragment.c(visibleHint);
        }

        // Going invisible refreshes groups and reloads the open group's notes.
        if (!visibleHint) {
            showNotesTab();
        }

    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // The group list is placed before any restored group is opened on top of it.
        l().a().b(R.id.group_tab_container, noteFragment).a();
        restoreGroupFromArgs();
    }

    @Override
    public void t() {
        super.t();
        i().unregisterReceiver(logoutReceiver);
    }
}
