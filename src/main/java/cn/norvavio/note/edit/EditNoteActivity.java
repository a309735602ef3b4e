/*
 * Hosts the note editor screen. onCreate builds the layout and calls initEditor, which reads the
 * launch extras, or the state saved by onSaveInstanceState, into a NoteEditState and hands folder,
 * id, reminder and group data to the KEditorLayout. The static helpers build intents whose "type"
 * extra picks the path: 1 and 4 create a note, 2 and 5 open a serialized note, and 3 restores a
 * saved state. Lifecycle callbacks forward to the editor for auto-saving and closing, and the
 * exiting flag makes back and destroy close it only once. onActivityResult routes gallery, camera
 * and permission results into the editor.
 */
package cn.norvavio.note.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.base.audio.AudioRecorder;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.base.util.ImageUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.edit.ui.audio.AudioInsertInfo;
import cn.norvavio.note.edit.ui.pic.select.CameraCapture;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import java.io.File;

public class EditNoteActivity extends BaseActivity {
    KEditorLayout editorLayout;
    /**
     * Created in the constructor so it exists before onCreate; initEditor fills it and
     * onSaveInstanceState writes it back into the saved bundle.
     */
    private NoteEditState noteParams;
    private View rootView;
    /**
     * The "type" extra read in initEditor, 1 through 5, or 1 when absent; it also decides the exit
     * navigation and isLaunchedExternally.
     */
    private int launchType;
    private NoteServiceManager noteService;
    /**
     * Set before the first closeEditor call so that onBackPressed and onDestroy never close the
     * editor twice.
     */
    private boolean exiting;
    private TopBackPressListener eventListener;

    public EditNoteActivity() {
        super();
        noteParams = new NoteEditState();

    }

    /**
     * If this screen is not the task root it only finishes. Otherwise, for launch types 4 and 5,
     * it first starts MainActivity so the task is not left empty.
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

        // Launched from outside: reopen the main screen on the matching tab
        if (launchType == 4 || launchType == 5) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The group check comes before the reminder check, so a grouped note that also has a
            // reminder opens tab 2. The requested group name goes under GROUP_NAME and the value
            // from getGroupName goes under GROUP_ID.
            if (!TextUtils.isEmpty(noteParams.getGroupName()) && !TextUtils.isEmpty(noteParams.getRequestGroupName())) {
                intent.putExtra("TAB_INDEX", 2);
                intent.putExtra("GROUP_NAME", noteParams.getRequestGroupName());
                intent.putExtra("GROUP_ID", noteParams.getGroupName());
            } else if (noteParams.getRemindTime() != 0L) {
                intent.putExtra("TAB_INDEX", 1);
            } else {
                intent.putExtra("TAB_INDEX", 0);
            }
            startActivity(intent);
        }

        finish();
    }

    /**
     * A note with no group id launches at once. Otherwise the launch task and the note go to the
     * callback of a group lookup, and that callback decides whether the launch happens.
     */
    public static void launchFromNote(Activity activity, NoteBean note, int requestCode) {
        Runnable noteLaunchTask = new ActivityEditLauncher(activity, note, requestCode);
        final String groupId = note.getPropertyBean()
                .getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            // Not in group
            noteLaunchTask.run();
        } else {
            // Note in group, check if group exists
            NoteServiceManager.getInstance()
                    .getGroup(groupId, new NoteOpRunnableCallback(noteLaunchTask, note));
        }
    }

    /**
     * Every branch that cannot supply a note id and folder finishes the activity instead of
     * initializing the editor.
     */
    private void initEditor(final Bundle savedState) {
        Bundle intentExtras = getIntent().getExtras();

        // After recreation, the bundle written by onSaveInstanceState replaces the intent extras
        // as the source of launch data.
        if (savedState != null && savedState.getBundle(NoteEditState.ORIGIN_INTENT_STATE) != null) {
            intentExtras = savedState.getBundle(NoteEditState.ORIGIN_INTENT_STATE);
        }

        editorLayout = (KEditorLayout) findViewById(R.id.note_edit_editor_layout);
        String thumbFileKey = null;
        // With no "type" extra this defaults to 1, a new note.
        launchType = intentExtras.getInt("type", 1);

        switch (launchType) {
            case 1:
            case 4:
                // A new note gets a fresh unique name, used both as its id and as the name of its
                // attachment folder. That folder sits under the current user's id when logged in
                // and under a null user otherwise.
                final String uniqueName = NoteFileUtil.newUniqueName();
                final String attachmentFolder =
                        NoteFileUtil.getAttachmentDir(EditNoteActivity.this,
                                noteService.isLoggedIn()
                                        ? noteService.getCurrentUser().getUserId() : null,
                                uniqueName).getAbsolutePath();

                long newRemindTime = intentExtras.getLong(NoteEditState.NEW_REMIND_KEY, 0);
                String newGroupName = intentExtras.getString(NoteEditState.NEW_GROUP_KEY);
                String requestGroup = intentExtras.getString(NoteEditState.REQUEST_GROUP_NAME_KEY);
                if (newRemindTime > 0) {
                    // A reminder later than now gets type 1 and one already past gets 0. The
                    // reminder time also becomes the update time, so initEditor passes true for
                    // its updateTime > 0 argument, while the plain new-note branch passes false.
                    final int remindType =
                            newRemindTime > System.currentTimeMillis() ? 1 : 0;
                    noteParams.setAll(uniqueName, attachmentFolder, newRemindTime, remindType, newRemindTime,
                            newGroupName, requestGroup, null);
                } else {
                    noteParams.setAll(uniqueName, attachmentFolder, 0, 0, 0, newGroupName, requestGroup,
                            null);
                }
                break;

            case 5:
                // Marks the third-party launch, then falls through to the same loading as case 2.
                markThirdPartyLaunch();
            case 2:
                // Type 2 needs the whole note as JSON under "note"; missing JSON or a missing core
                // bean ends the screen.
                String noteAsString = intentExtras.getString("note");
                if (TextUtils.isEmpty(noteAsString)) {
                    finish();
                    return;
                }
                final NoteBean loadedNote = GsonUtils.fromJson(noteAsString, NoteBean.class);

                final NoteCoreBean noteData = loadedNote.getCoreBean();
                if (noteData == null) {
                    finish();
                    return;
                }

                final String existingId = noteData.getId();
                final String existingFolder = NoteFileUtil.getAttachmentDir(EditNoteActivity.this,
                        noteService.isLoggedIn() ? noteService.getCurrentUser().getUserId()
                                : null, existingId).getAbsolutePath();
                final long existingRemind = loadedNote.getPropertyBean().getRemindTime();
                final int existingRemindType = loadedNote.getPropertyBean().getRemindCycle();
                final String existingGroup = loadedNote.getPropertyBean().getGroupId();

                final String requestGroupFromExisting = intentExtras.getString(NoteEditState.REQUEST_GROUP_NAME_KEY);
                thumbFileKey = loadedNote.getCoreBean().getThumbnailsFileKey();
                // An opened note keeps its stored id, reminder, cycle and group, and its update
                // time is 0, so the editor gets false for its updateTime > 0 argument.
                noteParams.setAll(existingId, existingFolder, existingRemind, existingRemindType, 0, existingGroup,
                        requestGroupFromExisting, thumbFileKey);
                break;

            case 3:
                noteParams.restoreFromBundle(intentExtras);
                break;
            default:
                finish();
                return;
        }

        // Case 3 restores without checks of its own, so this guard catches a restored state that
        // lacks an id or folder.
        if (TextUtils.isEmpty(noteParams.getNoteId()) || TextUtils.isEmpty(noteParams.getFolderPath())) {
            finish();
        } else {
            editorLayout.initEditor(rootView,
                    noteParams.getFolderPath(), noteParams.getNoteId(),
                    0, noteParams.getRemindTime(), noteParams.getRemindType(),
                    noteParams.getUpdateTime() > 0, noteParams.getGroupName(), thumbFileKey);

            noteService.getItemCount(noteParams.getNoteId(),
                    new EditNoteIntegerCallback(this));

            final String noteId = editorLayout.getNoteId();
            // Audio info may be stored under the note id. When its file still exists it is
            // attached with its duration. The entry is removed whether or not the file was found,
            // so it is used only once.
            final String audioInfo = PersistentsMgr.getInstance().getString(noteId, null);
            if (!TextUtils.isEmpty(audioInfo)) {
                final AudioInsertInfo info = GsonUtils.fromJson(audioInfo,
                        AudioInsertInfo.class);
                if (!TextUtils.isEmpty(info.fileName)) {
                    File audioFile = new File(NoteFileUtil.getAudioDir(noteParams.getFolderPath()),
                            info.fileName);
                    if (audioFile.exists()) {
                        NoteFileUtil.openAttachment(editorLayout.getView().getNote(), audioFile.getPath(), AudioPlayer.getInstance()
                                .getDuration(EditNoteActivity.this, audioFile.getPath()));
                    }
                }
                PersistentsMgr.getInstance().remove(editorLayout.getNoteId());
            }
        }
    }

    public static void createNoteFromFragment(Fragment fragment, int requestCode) {
        startNewNoteWithOptions(fragment, requestCode, 0, null);
        Statistics.recordEvent("note_home_click_new_note");
    }

    /**
     * Builds a type 1 intent. The reminder extra is added only for a positive time and the group
     * extra only for a non-empty group, and each logs its own event.
     */
    public static void startNewNoteWithOptions(Fragment fragment, int requestCode, long remindTime, String group) {
        Intent intent = new Intent(fragment.getActivity(), EditNoteActivity.class);
        intent.putExtra("type", 1);
        if (remindTime > 0) {
            intent.putExtra(NoteEditState.NEW_REMIND_KEY, remindTime);
            Statistics.recordEvent("note_home_click_new_remind");
        }
        if (!TextUtils.isEmpty(group)) {
            intent.putExtra(NoteEditState.NEW_GROUP_KEY, group);
            Statistics.recordEvent("note_home_click_new_note_in_group");
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses type 4 without expecting a result, so it works from any Context. That type also
     * triggers the MainActivity relaunch on exit.
     */
    public static void startNewNote(Context context) {
        Intent intent = new Intent(context, EditNoteActivity.class);
        intent.putExtra("type", 4);
        context.startActivity(intent);
    }

    public static void startNoteWithReminder(Context context, long remindTime) {
        Intent intent = new Intent(context, EditNoteActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra(NoteEditState.NEW_REMIND_KEY, remindTime);
        context.startActivity(intent);
    }

    public static void startNoteInGroup(Context context, String groupId, String requestGroupName) {
        Intent intent = new Intent(context, EditNoteActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra(NoteEditState.NEW_GROUP_KEY, groupId);
        intent.putExtra(NoteEditState.REQUEST_GROUP_NAME_KEY, requestGroupName);
        context.startActivity(intent);
    }

    /**
     * Does the same as launchFromNote, but starts from a fragment so the result returns to that
     * fragment.
     */
    public static void openNoteFromFragment(Fragment fragment, NoteBean note, int requestCode) {
        Runnable noteLaunchTask = new FragmentEditLauncher(fragment, note, requestCode);
        final String groupId = note.getPropertyBean().getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            // Not in group
            noteLaunchTask.run();
        } else {
            // Note in group, check if group exists
            NoteServiceManager.getInstance().getGroup(groupId, new NoteOpCallback(noteLaunchTask, note));
        }
    }


    /**
     * Looks up the item by returnGroupName; the callback receives the context, note id and
     * requested group name, and handles the launch.
     */
    public static void openNoteById(final Context context, final String noteId, final String requestGroupName, final String returnGroupName) {
        final NewNoteCallback listener = new NewNoteCallback(context, noteId, requestGroupName);
        NoteServiceManager.getInstance().getItem(returnGroupName, listener);
    }

    /**
     * Returns true for every permission-confirm result, granted or not, so onActivityResult skips
     * picture handling for it. Only a granted status reaches the editor, and a missing status
     * defaults to -1, which is not PERMISSION_GRANTED.
     */
    private boolean handlePermissionResult(int requestCode, int resultCode, Intent data) {
        if (PermissionUtils.isPermissionConfirmRequest(data)) {
            final String permission = data.getStringExtra("KEY_PERMISSION");
            final int grantStatus = data.getIntExtra("KEY_PERMISSION_GRANT_STATUS", -1);
            if (grantStatus == PackageManager.PERMISSION_GRANTED) {
                editorLayout.onPermissionGranted(permission);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Purges the item for the current note id with a no-op listener, then reports RESULT_OK with
     * the note id as the data Uri when the note needs saving, is pending a save, or is read-only.
     * The caller reads the id from getData.
     */
    final void applyStatusBarColor() {
        noteService.purgeItem(editorLayout.getNoteId(), new NoOpListener());
        if (editorLayout.needsSave() || editorLayout.getView().getNote().isPendingSave() ||
                editorLayout.isNoteReadOnly()) {
            final Intent intent = new Intent();
            intent.setData(Uri.parse(editorLayout.getNoteId()));
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected boolean isLaunchedExternally() {
        // Only type 4 counts as an external launch here; type 5 defers to the base class.
        if (launchType == 4) {
            return true;
        } else {
            return super.isLaunchedExternally();
        }
    }

    @Override
    protected void onLeave() {
        editorLayout.autoSaveIfNeeded();
        super.onLeave();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!handlePermissionResult(requestCode, resultCode, data)) {
            // Request code 1 is a gallery pick and 2 is a camera capture. Both convert the result
            // to a file path for resolvePicPath, and any other code or a cancelled result is
            // ignored.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                final String path = ImageUtil.getPathFromIntent(this,
                        data);
                editorLayout.resolvePicPath(path);
                Statistics.recordValue("note_edit_insert_picture", "galley");
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                final Uri currentUri = CameraCapture.resolveResultUri(this, data);
                if (currentUri != null) {
                    // The capture is cleared only after the result Uri has been resolved and found
                    // non-null.
                    CameraCapture.clearCapture();
                    final String path = ImageUtil.getPathFromUri(this, currentUri);
                    editorLayout.resolvePicPath(path);
                    Statistics.recordValue("note_edit_insert_picture", "camera");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a panel is open or audio is recording. The exiting flag stops a
        // second press from starting another close while the first is running.
        if (editorLayout.hasOpenPanel()) {
            return;
        }
        if (AudioRecorder.getInstance().isRecording()) {
            ToastUtils.showToast(R.string.note_audio_recording_forbid_exit);
            return;
        }

        if (exiting) {
            return;
        }

        exiting = true;
        editorLayout.closeEditor(new ActivityRefreshRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch sets the capture path to an empty string so an old path is not reused;
        // after recreation it comes from the saved bundle.
        CameraCapture.lastCapturePath = savedInstanceState != null ? savedInstanceState
                .getString(NoteEditState.CAMERA_OUTPUT_URI_STATE) : "";
        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.activity_edit_note, null);
        rootView.setBackgroundDrawable(ITheme.getFilledDrawable(
                R.drawable.note_edit_bg_repeat, ITheme.FillingColor.one));
        this.setContentView(rootView);
        // Must be assigned before initEditor, which reads login state and queries item counts
        // through it.
        noteService = NoteServiceManager.getInstance();
        initEditor(savedInstanceState);
        // Unregistered in onDestroy.
        eventListener = new TopBackPressListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(eventListener);
        // When back has already started closing the editor, it is not closed again here. A screen
        // recreated for a configuration change still saves, but runs no exit step, so its note
        // stays held for the new screen.
        if (!exiting) {
            exiting = true;
            editorLayout.closeEditor(isChangingConfigurations() ? null : new ActivityRefreshTask(this));
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        LayoutRefreshRunnable task = new LayoutRefreshRunnable(this);

        if (editorLayout != null) {
            editorLayout.post(task);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        editorLayout.autoSaveIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        editorLayout.pauseEditor();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(NoteEditState.CAMERA_OUTPUT_URI_STATE, CameraCapture.lastCapturePath);
        // Copies the editor's current state into noteParams before bundling it, so initEditor can
        // restore the same note after recreation.
        noteParams.loadFromEditor(editorLayout.getView());
        outState.putBundle(NoteEditState.ORIGIN_INTENT_STATE, noteParams.toBundle());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        editorLayout.resumeEditor();
    }

    @Override
    public void closePopups() {
        try {
            // Closes the base class popups first, then the editor's menu.
            super.closePopups();
            editorLayout.closeMenu();
        } catch (Throwable e) {

        }
    }
}
