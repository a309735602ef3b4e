/*
 * Dialog that lists groups so the chosen items can be assigned to one of them. show() first asks
 * the group service for the group list through NoteListCallback and then shows the dialog. List,
 * selection and assignment results come back on service callbacks and are applied through tasks
 * posted to EventCenter. Builder-style setters set the item ids, a result listener and two flags
 * before show().
 */
package cn.norvavio.note.main.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.recyclerview.BaseListRecyclerView;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import java.util.ArrayList;
import java.util.List;

public class SaveToGroupDialog extends OkCancelDialog {
    private BaseListRecyclerView recyclerView;
    SaveToGroupAdapter adapter;
    ResultCallback<String> selectListener;
    /**
     * Ids passed to assignItems; when the list is empty, saveToGroup does nothing.
     */
    List<String> selectedGroups = new ArrayList<>();
    boolean allowNewGroup = false;
    boolean showDefaultGroup = false;
    private NoOpListener groupListObserver = new NoteListCallback(this);
    /**
     * Shared service instance used for both listing and assigning.
     */
    NoteServiceManager groupService = NoteServiceManager.getInstance();

    public SaveToGroupDialog(Context context) {
        super(context);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int margin = context.getResources().getDimensionPixelOffset(
                R.dimen.save_to_group_dialog_margin);
        int height = context.getResources().getDimensionPixelOffset(
                R.dimen.save_to_group_dialog_height);

        // Width is the screen width minus the margin on both sides: a 1080 px screen with a 48 px
        // margin gives 984 px.
        params.width = ScreenUtil.getScreenWidth(context) - margin * 2;
        params.height = height;
        window.setAttributes(params);

        // The same height is passed to the base dialog as its fixed content height.
        setFixedHeight(height);
    }

    /**
     * Posts a GroupSwitchTask with the chosen group and the group list, so the UI work runs on the
     * event center.
     */
    final void notifyGroupsSelected(final List<ItemSyncBean> groups, final String group) {
        EventCenter.getInstance().post(new GroupSwitchTask(this, group, groups));
    }

    void notifyGroupsLoaded(List<ItemSyncBean> groups) {
        EventCenter.getInstance().post(new NoteListRefreshTask(this, groups));
    }

    final void saveToGroup(String group) {
        // With no ids there is no service call and no callback.
        if (selectedGroups.size() == 0) {
            return;
        }

        GroupSelectTask task = new GroupSelectTask(this, group);
        // The GroupSelectTask receives the outcome of the assignment.
        groupService.assignItems(
                selectedGroups, group, task);
    }

    private void unregisterGroupObserver() {
        // Requests the group list with groupListObserver; show() calls this before the dialog
        // appears.
        groupService.listGroups(groupListObserver);
    }

    public SaveToGroupDialog setSelectListener(ResultCallback<String> listener) {
        this.selectListener = listener;
        return this;
    }

    public SaveToGroupDialog setSelectedGroups(List<String> selectedGroups) {
        if (selectedGroups != null) {
            // The caller's list is stored, not copied, so later changes to it are seen here. A
            // null argument keeps the current list.
            this.selectedGroups = selectedGroups;
        }
        return this;
    }

    public SaveToGroupDialog setAllowNewGroup(boolean showNewButton) {
        // Sets whether a new group may be created.
        this.allowNewGroup = showNewButton;
        return this;
    }

    public SaveToGroupDialog setShowDefaultGroup(boolean show) {
        this.showDefaultGroup = show;
        return this;
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.save_to_group_dialog, null);
        recyclerView = (BaseListRecyclerView) contentView.findViewById(
                R.id.save_to_group_recycler);

        adapter = new SaveToGroupAdapter();
        // NoteMoveListener receives the clicks from all three row kinds.
        adapter.setListener(new NoteMoveListener(this));
        recyclerView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void show() {
        // The request goes out before the dialog shows; its result arrives later through the
        // posted refresh task.
        unregisterGroupObserver();
        super.show();
    }
}
