/*
 * Shows a note read-only in the editor layout and controls how the screen exits. startPreview
 * serializes a note into the launch intent, checking its group first through NoteFetchCallback.
 * onCreate builds the content view and calls initFromIntent, which fills viewState from the extras
 * or saved state according to a numeric type and starts the editor in preview mode. exitRequested
 * lets exit start at most once, from onBackPressed or onDestroy, through editorLayout.exitEditor
 * with a task that purges the item and then finishes or opens MainActivity. Restore and
 * shift-delete events end the screen with a result instead.
 */
package cn.norvavio.note.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.edit.KEditorLayout;
import cn.norvavio.note.edit.NoteEditState;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import java.io.File;

public class PreviewNoteActivity extends BaseActivity {
    /**
     * Package-private so the helper tasks and event listeners in this package can reach the editor
     * directly.
     */
    KEditorLayout editorLayout;

    /**
     * Holds the note id, attachment folder, remind time and type, update time, group values and
     * thumbnail key; initFromIntent fills it and onSaveInstanceState saves it.
     */
    private NoteEditState viewState = new NoteEditState();

    private ShiftDeleteEventListener shiftDeleteListener;
    private RestoreEventListener restoreListener;
    private TopBackEventListener topBackListener;
    private NoteServiceManager noteService;
    private View contentView;
    /**
     * Launch type read from the extras: 1 and 4 create a new note, 2 and 5 load a JSON note, 3
     * restores saved values; 4 and 5 also change what openLoginActivity does.
     */
    private int noteType;
    /**
     * Set before the first exitEditor call, so back press and onDestroy together start the exit at
     * most once.
     */
    private boolean exitRequested;

    /**
     * Run by both exit tasks. When this activity is not the task root, finishing returns to the
     * one below it; as task root, types 4 and 5 first open MainActivity on a chosen tab.
     */
    final void openLoginActivity() {
        try {
            if (!isTaskRoot()) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // Tab choice is 2 with the group extras when both group values are set, else 1 when a
        // remind time exists, else 0. Example: type 4, no group, remind time 1700 gives TAB_INDEX
        // 1.
        if (noteType == 4 || noteType == 5) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!TextUtils.isEmpty(viewState.getGroupName())
                    && !TextUtils.isEmpty(viewState.getRequestGroupName())) {
                intent.putExtra("TAB_INDEX", 2);
                // GROUP_NAME takes the request group name and GROUP_ID takes viewState's group
                // name, which the type 2 branch fills from the note's group id.
                intent.putExtra("GROUP_NAME", viewState.getRequestGroupName());
                intent.putExtra("GROUP_ID", viewState.getGroupName());
            } else if (viewState.getRemindTime() != 0) {
                intent.putExtra("TAB_INDEX", 1);
            } else {
                intent.putExtra("TAB_INDEX", 0);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * Starts the preview with type 2; when the note has a group id, that group is looked up first.
     */
    public static void startPreview(Activity activity, NoteBean note, int requestCode) {
        // The task is built first so the immediate path and the group-lookup path launch the same
        // intent.
        Runnable task = new StartPreviewTask(activity, note, requestCode);
        String groupId = note.getPropertyBean().getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            task.run();
        } else {
            NoteServiceManager.getInstance()
                    .getGroup(groupId, new NoteFetchCallback(task, note));
        }
    }

    private void initFromIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();
        // After recreation, the bundle saved by onSaveInstanceState replaces the intent extras, so
        // the screen comes back with the state it had.
        if (savedInstanceState != null
                && savedInstanceState.getBundle(NoteEditState.ORIGIN_INTENT_STATE) != null) {
            bundle = savedInstanceState.getBundle(NoteEditState.ORIGIN_INTENT_STATE);
        }

        editorLayout = (KEditorLayout) findViewById(R.id.note_edit_editor_layout);
        // A missing type counts as 1.
        noteType = bundle.getInt("type", 1);
        String thumbFileKey = null;
        switch (noteType) {
            case 1:
            case 4:
                // A new note gets a fresh unique id; its attachment folder is keyed by the
                // signed-in user id, or by null when no one is logged in.
                String noteId = NoteFileUtil.newUniqueName();
                File folder = NoteFileUtil.getAttachmentDir(this,
                        noteService.isLoggedIn() ?
                                noteService.getCurrentUser().getUserId() : null,
                        noteId);
                String myFile = folder.getAbsolutePath();

                long newRemindTime = bundle.getLong(NoteEditState.NEW_REMIND_KEY, 0);
                String groupName = bundle.getString(NoteEditState.NEW_GROUP_KEY);
                String requestGroupNameEvent
                        = bundle.getString(NoteEditState.REQUEST_GROUP_NAME_KEY);

                // Remind type is 1 only when the remind time lies in the future. The remind time
                // also becomes the update time, so the updateTime > 0 flag given to initEditor is
                // true.
                if (newRemindTime > 0) {
                    int remindType = newRemindTime > System.currentTimeMillis() ? 1 : 0;
                    viewState.setAll(
                            noteId, myFile, newRemindTime,
                            remindType, newRemindTime, groupName, requestGroupNameEvent, null);
                } else {
                    viewState.setAll(
                            noteId, myFile, 0, 0,
                            0,
                            groupName, requestGroupNameEvent, null);
                }
                break;
            case 5:
                // Type 5 marks the launch as third-party and then falls through, so it loads the note JSON just
                // as type 2 does.
                markThirdPartyLaunch();
                // fall through
            case 2:
                String jsonNote = bundle.getString("note");
                // Without note JSON or a core bean there is nothing to show, so the screen closes.
                if (TextUtils.isEmpty(jsonNote)) {
                    finish();
                    return;
                }
                NoteBean curNote = GsonUtils.fromJson(jsonNote, NoteBean.class);
                NoteCoreBean coreBean = curNote.getCoreBean();
                if (coreBean == null) {
                    finish();
                    return;
                }
                String noteId2 = coreBean.getId();
                File folder2 = NoteFileUtil.getAttachmentDir(this,
                        noteService.isLoggedIn() ?
                                noteService.getCurrentUser().getUserId() : null,
                        noteId2);
                String notePath = folder2.getAbsolutePath();
                // The note's remind cycle becomes the remind type, and update time stays 0.
                long remindTime2 = curNote.getPropertyBean().getRemindTime();
                int remindType2 = curNote.getPropertyBean().getRemindCycle();
                String groupName2 = curNote.getPropertyBean().getGroupId();
                String requestGroupNamePreview
                        = bundle.getString(NoteEditState.REQUEST_GROUP_NAME_KEY);
                thumbFileKey = curNote.getCoreBean().getThumbnailsFileKey();
                viewState.setAll(
                        noteId2, notePath, remindTime2,
                        remindType2,
                        0, groupName2, requestGroupNamePreview, thumbFileKey);
                break;
            case 3:
                // Type 3 takes every value from the bundle through restoreFromBundle.
                viewState.restoreFromBundle(bundle);
                break;
            default:
                finish();
                return;
        }

        // Every branch must leave a note id and a folder path, or the editor cannot be set up and
        // the screen closes.
        if (TextUtils.isEmpty(viewState.getNoteId())
                || TextUtils.isEmpty(viewState.getFolderPath())) {
            finish();
            return;
        }
        // The fourth argument is 0. The flag is true only for a positive update time. thumbFileKey
        // stays null except for types 2 and 5.
        editorLayout.initEditor(contentView, viewState.getFolderPath(),
                viewState.getNoteId(), 0,
                viewState.getRemindTime(),
                viewState.getRemindType(),
                viewState.getUpdateTime() > 0,
                viewState.getGroupName(),
                thumbFileKey);

        editorLayout.setPreviewMode(true);

        // Asks the service for the note's item count; SyncProgressCallback applies it to the panel
        // offset on the UI thread.
        noteService.getItemCount(viewState.getNoteId(),
                new SyncProgressCallback(this));
    }

    void applyStatusBarColor() {
        // Both exit tasks run this before openLoginActivity; the no-op listener means nothing
        // reacts to the purge outcome.
        noteService.purgeItem(editorLayout.getNoteId(), new NoOpListener());

        boolean isNoteEmpty = !editorLayout.needsSave()
                && !editorLayout.getView().getNote().isChanged()
                && editorLayout.isNoteReadOnly();
        if (isNoteEmpty) {
        } else {
        }
    }

    @Override
    public void onBackPressed() {
        // Ignored while a panel is open or once an exit has started, so repeated presses cannot
        // call exitEditor twice.
        if (!editorLayout.hasOpenPanel() && !exitRequested) {
            exitRequested = true;
            editorLayout.exitEditor(new BackPressExitTask(this));
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Posted to the editor so the relayout runs after the window change. editorLayout is only
        // assigned in initFromIntent, hence the null check.
        Runnable r = new LayoutRefreshTask(this);
        if (editorLayout != null) {
            editorLayout.post(r);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The editor's current state is copied into viewState first, so the bundle under
        // ORIGIN_INTENT_STATE is what initFromIntent reads back on recreation.
        viewState.loadFromEditor(editorLayout.getView());
        outState.putBundle(NoteEditState.ORIGIN_INTENT_STATE, viewState.toBundle());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and kept in contentView, because initEditor needs it.
        contentView = LayoutInflater.from(PreviewNoteActivity.this).inflate(R.layout.activity_edit_note,
                null);
        contentView.setBackgroundDrawable(ITheme.getDrawable(R.drawable.note_edit_bg_repeat, ITheme.FillingColor.one));
        setContentView(contentView);

        // Must be set before initFromIntent, which uses it for the login check, the user id and
        // getItemCount.
        noteService = NoteServiceManager.getInstance();

        initFromIntent(savedInstanceState);

        // Created after initFromIntent; onDestroy unregisters all three from EventCenter.
        restoreListener = new RestoreEventListener(this);
        shiftDeleteListener = new ShiftDeleteEventListener(this);
        topBackListener = new TopBackEventListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(restoreListener);
        EventCenter.getInstance().unregister(shiftDeleteListener);
        EventCenter.getInstance().unregister(topBackListener);

        // If the user left without pressing back, the exit path still runs once here. A screen
        // recreated for a configuration change releases its editor but runs no exit step.
        if (!exitRequested) {
            exitRequested = true;
            editorLayout.exitEditor(isChangingConfigurations() ? null : new DestroyExitTask(this));
        }
    }
}
