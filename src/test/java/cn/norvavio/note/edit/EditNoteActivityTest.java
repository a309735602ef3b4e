/*
 * Drives the note editor end to end under Robolectric with native graphics and EditorHost's
 * microphone shadow: notes are typed, tapped, formatted, shared, synced and recorded through the
 * views and menus a user reaches, and each test checks the screen as well as what lands on disk or
 * in the note service. Before each test the note service is bound, audio and storage permissions
 * are granted and every media clip is given a fixed length; after each, EditorHost.destroyAll
 * runs. Editors started with type 1 begin an empty note, while type 2 with a note's JSON reopens a
 * stored one. Started screens and activity results are handed on by the test, since Robolectric
 * launches nothing itself.
 */
package cn.norvavio.note.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.base.audio.AudioDownloadTracker;
import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.base.audio.AudioRecorder;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.edit.layout.CaretBounds;
import cn.norvavio.note.edit.share.NoteShareActivity;
import cn.norvavio.note.edit.share.ShareDialog;
import cn.norvavio.note.edit.ui.pic.photoview.PhotoView;
import cn.norvavio.note.edit.ui.pic.photoview.PhotoViewActivity;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.me.MeTab;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.res.FixedViewIds;
import cn.norvavio.note.res.ViewIds;
import cn.norvavio.sdk.note.NoteApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorHost.Microphone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditNoteActivityTest {
    @Before
    public void phone() {
        AppHost.bindNoteService();
        // With these granted, recording and picture actions go straight on instead of starting the
        // permission request screen.
        shadowOf(AppHost.app()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The speaker plays any clip for two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // MediaInfo takes the duration and the preparation delay in milliseconds, here
                // 2000 and 0, so playback ends 2 s after it starts; recordsAudioAndPlaysItBack
                // waits 2500 ms to see that end.
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
    }

    /**
     * Back (twice while the keyboard shows) closes the editor; its result goes to the note list,
     * as the system hands it.
     */
    private static void back(ActivityController<EditNoteActivity> editor, MainActivity main, Intent started) {
        // The loop stops as soon as the editor is finishing, so one back suffices when no keyboard
        // shows; if it is still open after two tries the assert below fails.
        for (int i = 0; i < 2 && !editor.get().isFinishing(); i++) {
            editor.get().onBackPressed();
            EditorHost.idle(100);
            AppHost.settle();
        }
        assertTrue(editor.get().isFinishing());
        // Robolectric does not pass results between activities, so the editor's result code and
        // intent are handed to the note list against the intent it started, as the system would
        // when the editor closes.
        shadowOf(main).receiveResult(started, shadowOf(editor.get()).getResultCode(),
                shadowOf(editor.get()).getResultIntent());
    }

    @After
    public void end() {
        EditorHost.destroyAll();
    }

    /**
     * Creates a note from the list's new button, waits for its row, reopens it by tapping its
     * text, appends to its second line and checks both the stored file and the updated row.
     */
    @Test
    public void newNoteIsSavedListedAndEditedAgain() throws Exception {
        MainActivity main =
                EditorHost.show(MainActivity.class, new Intent(AppHost.app(), MainActivity.class)).get();
        // The editor's intent is taken from the application's record of started activities and
        // built by EditorHost.start.
        main.findViewById(R.id.note_new).performClick();
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        ActivityController<EditNoteActivity> controller = EditorHost.start(started);
        EditorHost.type(EditorHost.editor(controller.get()), "Shopping\nmilk");
        back(controller, main, started);
        // Waits for the list to show the saved note; the pattern is in the "|"-joined form that
        // EditorHost.texts also gives.
        EditorHost.until(main.findViewById(R.id.recycler), "Shopping\n|milk|");

        EditorHost.tapText(main.findViewById(R.id.recycler), "milk");
        started = shadowOf(AppHost.app()).getNextStartedActivity();
        controller = EditorHost.start(started);
        NoteEditorView editor = EditorHost.editor(controller.get());
        assertEquals("Shopping\nmilk", editor.getNote().toPlainText());
        // Row 1, column 0, shifted 200 px right, lands past the end of "milk", so typing " and
        // bread" gives "milk and bread".
        EditorHost.tapAt(editor, 1, 0, 200, false);
        EditorHost.type(editor, " and bread");
        // Leaving the screen saves at once (autosave).
        controller.pause();
        // Reads the note's file itself, so this checks what pause wrote and not the editor's
        // memory.
        assertEquals("Shopping\nmilk and bread", NoteCore.readPlainText(editor.getNote().getRootPath()));
        controller.resume();
        back(controller, main, started);
        EditorHost.until(main.findViewById(R.id.recycler), "Shopping\n|milk and bread|");
    }

    /** Taps a row of the open format panel's style list. */
    private static void style(Activity activity, int row) {
        // The shadow's performItemClick raises the list's item click for that row, then settle
        // lets the style apply.
        shadowOf((ListView) activity.findViewById(R.id.format_listview)).performItemClick(row);
        AppHost.settle();
    }

    /**
     * Builds a six-line note, styles its first five lines from the format panel, turns the last
     * into a checkbox line and marks one word bold, italic and underlined, then checks the
     * Markdown written on pause and how undo and a tap on the box change it.
     */
    @Test
    public void formatsWithTheToolbarsAndUndoes() throws Exception {
        ActivityController<EditNoteActivity> controller =
                EditorHost.start(new Intent(AppHost.app(), EditNoteActivity.class).putExtra("type", 1));
        EditNoteActivity activity = controller.get();
        NoteEditorView editor = EditorHost.editor(activity);
        EditorHost.type(editor, "Week\nFood\nmilk\neggs\nsoap\ncall mum today");
        EditorHost.tapAt(editor, 0, 0, 200, false);
        EditorHost.click(activity, R.id.bottom_item_format);
        EditorHost.idle(300);
        // The format panel's rows: title, heading, body, numbered list, bulleted list.
        int[] rows = {0, 1, 3, 3, 4};
        for (int row = 0; row < rows.length; row++) {
            // The caret moves to the end of each line before its style is tapped, so the style
            // lands on that line.
            EditorHost.tapAt(editor, row, 0, 200, false);
            style(activity, rows[row]);
        }
        EditorHost.tapAt(editor, 5, 0, 200, false);
        EditorHost.click(activity, R.id.bottom_item_list);
        editor.getNote().getCursor().setRange(5, 5, 5, 8);
        EditorHost.click(activity, R.id.bottom_format_bold);
        EditorHost.click(activity, R.id.bottom_format_italic);
        EditorHost.click(activity, R.id.bottom_format_underline);
        controller.pause();
        // Each stored line shows its style: "milk" under row 3 becomes "0. milk", and "mum" with
        // all three marks becomes "***~mum~***".
        assertEquals("## **Week**\n### **Food**\n0. milk\n0. eggs\n* soap\n- [ ] call ***~mum~*** today\n", stored(editor));
        controller.resume();
        // Undo takes back the underline, then the italics; a tap on the box checks it.
        EditorHost.click(activity, R.id.bottom_item_recover);
        EditorHost.click(activity, R.id.bottom_item_recover);
        // A tap 20 px left of the line's start hits the checkbox, so "- [ ]" turns into "- [x]".
        EditorHost.tapAt(editor, 5, 0, -20, false);
        controller.pause();
        // The stored text is the assert's message, so a failure shows the whole file.
        assertTrue(stored(editor), stored(editor).endsWith("\n- [x] call **mum** today\n"));
    }

    /**
     * Reads the note's root file as UTF-8; what it holds is whatever the last save wrote, here the
     * one pause makes.
     */
    private static String stored(NoteEditorView editor) throws Exception {
        return new String(Files.readAllBytes(new File(editor.getNote().getRootPath()).toPath()),
                "UTF-8");
    }

    /**
     * Runs copy, paste, cut, select all and delete through the editor's selection menus, then
     * checks that undo brings the deleted text back.
     */
    @Test
    public void selectsCopiesCutsPastesAndDeletes() {
        EditNoteActivity activity = EditorHost.newNote();
        NoteEditorView editor = EditorHost.editor(activity);
        EditorHost.type(editor, "hello world\nsecond");
        // A double tap selects the word and opens the selection menu.
        EditorHost.tapAt(editor, 0, 8, 0, true);
        // Column 8 of "hello world" lies inside "world", whose "w" is at column 6, so the double
        // tap selected that word.
        assertEquals("world", editor.getNote().getCursor().getSelectedText());
        EditorHost.menu(FixedViewIds.note_edit_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A tap places the caret at the line end; a second tap there opens the text menu.
        EditorHost.tapAt(editor, 1, 0, 200, false);
        EditorHost.tapAt(editor, 1, 0, 200, false);
        EditorHost.menu(FixedViewIds.note_edit_paste);
        // The caret stood at the end of "second", so the paste gives "secondworld".
        assertEquals("hello world\nsecondworld", editor.getNote().toPlainText());
        // Column 2 falls in "hello", which the cut removes, leaving the space before "world".
        EditorHost.tapAt(editor, 0, 2, 0, true);
        EditorHost.menu(FixedViewIds.note_edit_cut);
        assertEquals(" world\nsecondworld", editor.getNote().toPlainText());
        EditorHost.tapAt(editor, 1, 0, 200, false);
        EditorHost.tapAt(editor, 1, 0, 200, false);
        EditorHost.menu(FixedViewIds.note_edit_selectall);
        assertTrue(editor.getNote().getCursor().isWholeDocumentSelected());
        // One key-down of DEL with everything selected clears the whole note.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(editor.getNote().isBlank());
        // Undo brings the deleted text back.
        EditorHost.click(activity, R.id.bottom_item_recover);
        assertEquals(" world\nsecondworld", editor.getNote().toPlainText());
    }

    /**
     * Counts, pins, groups, reminds and deletes a note from the editor's title bar, then checks
     * the note service's record of each step.
     */
    @Test
    public void moreMenuCountsPinsGroupsRemindsAndDeletes() {
        EditNoteActivity activity = EditorHost.newNote();
        NoteEditorView editor = EditorHost.editor(activity);
        EditorHost.type(editor, "call the bank");
        EditorHost.click(activity, R.id.note_edit_title_more);
        EditorHost.menu(R.id.note_edit_statistic);
        // "call the bank" has 3 words and 13 characters, 11 without its two spaces.
        assertTrue(EditorHost.texts(EditorHost.dialog().getWindow().getDecorView()).startsWith(
                "Whole note|Words|3|Characters (with spaces)|13|Characters (without spaces)|11|"));
        EditorHost.dialog().dismiss();
        EditorHost.click(activity, R.id.note_edit_title_more);
        // Pinning is what the property bean reports as a star of 1 at the end.
        EditorHost.menu(R.id.note_edit_stick);
        EditorHost.click(activity, R.id.note_edit_title_group);
        EditorHost.tapText(EditorHost.dialog().getWindow().getDecorView(), "New group");
        ((EditText) EditorHost.dialog().findViewById(R.id.edit_text)).setText("Errands");
        // Confirming the new group's name puts the note into that group, so a group id is set.
        EditorHost.dialog().findViewById(R.id.ok).performClick();
        AppHost.settle();
        assertNotNull(editor.getGroupId());
        EditorHost.click(activity, R.id.note_edit_title_remind);
        AppHost.settle();
        // The first confirmation closes the remind dialog; the next one answers the question about
        // the group.
        EditorHost.dialog().findViewById(R.id.dialog_ok_text).performClick();
        AppHost.settle();
        // The reminder moves the note out of its group: the app asks first.
        EditorHost.dialog().findViewById(R.id.dialog_ok_text).performClick();
        AppHost.settle();
        EditorHost.click(activity, R.id.note_edit_title_more);
        EditorHost.menu(R.id.note_edit_recycle);
        // Confirming the move to the recycle bin closes the editor.
        EditorHost.dialog().findViewById(R.id.dialog_ok_text).performClick();
        AppHost.settle();
        assertTrue(activity.isFinishing());
        // The service's copy shows every step: pinned, reminded in the future, out of its group
        // and marked invalid by the delete.
        NotePropertyBean note = EditorHost.fromService(editor.getNoteId()).getPropertyBean();
        assertEquals(1, note.getStar());
        assertTrue(note.getRemindTime() > System.currentTimeMillis());
        assertEquals(null, note.getGroupId());
        assertEquals(1, note.getInvalid());
    }

    /**
     * Sends one drag at y 200 from x 250 to x 50: five moves of 40 px each, 10 ms apart, then the
     * lift at 60 ms; the 1 s idle lets the pager settle on its new page.
     */
    private static void swipeLeft(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 250, 200, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    250 - step * 40, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 50, 200, 0));
        EditorHost.idle(1000);
    }

    /**
     * Legacy graphics mode replaces the class's native mode for this test only.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void insertsPicturesAndShowsThemFullScreen() throws Exception {
        EditNoteActivity activity = EditorHost.newNote();
        NoteEditorView editor = EditorHost.editor(activity);
        EditorHost.type(editor, "trip");
        EditorHost.click(activity, R.id.bottom_item_image);
        EditorHost.idle(400);
        // The grid lists recent pictures; its last tile opens the gallery.
        GridView recent = (GridView) activity.findViewById(FixedViewIds.gridView);
        for (int color : new int[] {0xff3366cc, 0xffcc6633}) {
            // The last tile opens the gallery.
            shadowOf(recent).performItemClick(recent.getCount() - 1);
            // Each pass picks a picture filled with the given colour, so the two inserted files
            // differ.
            EditorHost.pickPicture(activity, color);
        }
        List<String> pictures = editor.getNote().getImagePaths();
        assertEquals(2, pictures.size());
        // Picture paths are relative to the note's data directory.
        File second = new File(editor.getNote().getDataDir(), pictures.get(1));
        assertTrue(second.exists());
        int row = 0;
        // Finds the first line whose content kind is 1, the one tapped next to open the viewer;
        // with no such line, get throws before the tap.
        while (editor.getNote().getPages().get(row).getContent().getKind() != 1) {
            row++;
        }
        EditorHost.tapAt(editor, row, 0, 0, false);
        PhotoViewActivity viewer = EditorHost.showStarted(PhotoViewActivity.class);
        EditorHost.idle(1000);
        ViewPager pager = (ViewPager) viewer.findViewById(ViewIds.edit_note_edit_photo_view_pager);
        TextView number = (TextView) viewer.findViewById(ViewIds.note_edit_photo_view_num);
        assertEquals("1/2", number.getText().toString());
        PhotoView photo = (PhotoView) pager.getChildAt(0).findViewById(R.id.photo_view_fragment_photoview);
        // A double tap zooms in, another zooms back out.
        for (float scale : new float[] {2f, 1f}) {
            // Each pass double-taps the centre and then checks the scale: 2 after the first pair,
            // 1 after the second, within 0.01.
            for (int tap = 0; tap < 2; tap++) {
                EditorHost.tap(photo, photo.getWidth() / 2, photo.getHeight() / 2);
                EditorHost.idle(200);
            }
            assertEquals(scale, photo.getScale(), 0.01f);
        }
        // The swipe moves the viewer to the second picture, which the counter shows as "2/2".
        swipeLeft(pager);
        assertEquals("2/2", number.getText().toString());
        EditorHost.click(viewer, ViewIds.note_edit_photo_view_save);
        // The save writes one file to the public pictures folder, byte for byte equal to the
        // note's second picture.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(Arrays.equals(Files.readAllBytes(second.toPath()),
                Files.readAllBytes(saved[0].toPath())));
    }

    @Test
    public void sharesTheNoteAsAnImageOrSavesIt() throws Exception {
        // Registers an activity of another package that accepts shared images, so the share dialog
        // offers it as a target.
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(chat, images);
        EditNoteActivity activity = EditorHost.newNote();
        EditorHost.type(EditorHost.editor(activity), "share me\nas a picture");
        EditorHost.click(activity, R.id.note_edit_title_share);
        NoteShareActivity share = EditorHost.showStarted(NoteShareActivity.class);
        AppHost.settle();
        // First the note image is saved to the gallery, then it is shared to the registered
        // activity, whose entry is tapped by its class name.
        for (String target : new String[] {"Save to gallery", chat.getClassName()}) {
            share.findViewById(R.id.note_edit_share_share).performClick();
            // The dialog does not show at once after the share button, so the test waits until a
            // showing ShareDialog is the latest dialog.
            AppHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return EditorHost.dialog() instanceof ShareDialog && EditorHost.dialog().isShowing();
                }
            });
            EditorHost.idle(100);
            EditorHost.tapText(EditorHost.dialog().getWindow().getDecorView(), target);
        }
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // The share is the next started activity: an ACTION_SEND aimed at the registered
        // component, with the image given as a content uri from the app's file provider.
        Intent sent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(chat, sent.getComponent());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("cn.norvavio.note.fileprovider", image.getAuthority());
    }

    /**
     * Saves a note, reopens it as a stored note, delivers a differing cloud version by broadcast
     * and keeps that version through the conflict dialog.
     */
    @Test
    public void resolvesASyncConflictWithTheCloudVersion() throws Exception {
        ActivityController<EditNoteActivity> created =
                EditorHost.start(new Intent(AppHost.app(), EditNoteActivity.class).putExtra("type", 1));
        NoteEditorView editor = EditorHost.editor(created.get());
        EditorHost.type(editor, "local words");
        String noteId = editor.getNoteId();
        // Paused and stopped so the note is saved before the editor is torn down and the note
        // reopened.
        created.pause().stop();
        EditorHost.destroyAll();
        // The note's record in the service is serialized to JSON for the type 2 intent.
        NoteBean note = EditorHost.fromService(noteId);
        EditNoteActivity activity = EditorHost.open(new Intent(AppHost.app(), EditNoteActivity.class)
                .putExtra("type", 2).putExtra("note", GsonUtils.toJson(note)));
        editor = EditorHost.editor(activity);
        assertEquals("local words", editor.getNote().toPlainText());
        // The note service downloaded the other version and tells the editor.
        File cloud = new File(AppHost.app().getCacheDir(), "conflict");
        // The cloud version is written to a cache file whose path goes out in the CONFLICT_NOTE
        // broadcast.
        Files.write(cloud.toPath(), "cloud words\n".getBytes("UTF-8"));
        AppHost.app().sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.CONFLICT_NOTE")
                .putExtra("cn.norvavio.note.noteservice.NOTE_CONFLICT_PATH", cloud.getPath()));
        AppHost.settle();
        View dialog = EditorHost.dialog().getWindow().getDecorView();
        // The dialog switches its shown text between the two versions, so its texts are checked
        // after each tap.
        EditorHost.tapText(dialog, "View the changes");
        assertTrue(EditorHost.texts(dialog).contains("|cloud words|"));
        EditorHost.tapText(dialog, "This device");
        assertTrue(EditorHost.texts(dialog).contains("|local words|"));
        EditorHost.tapText(dialog, "Cloud version");
        EditorHost.tapText(dialog, "Use this version");
        // Choosing the cloud version closes the dialog, replaces the text in the editor and in the
        // stored file, and removes the conflict file.
        assertFalse(EditorHost.dialog().isShowing());
        assertEquals("cloud words", editor.getNote().toPlainText());
        assertEquals("cloud words", NoteCore.readPlainText(editor.getNote().getRootPath()));
        assertFalse(cloud.exists());
    }

    /** Turning the phone recreates the editor; until it closes, a sync leaves its note alone. */
    @Test
    public void turnedEditorKeepsItsNoteFromTheSync() throws Exception {
        final NoteServiceManager notes = NoteServiceManager.getInstance();
        AppHost.bindNoteService();
        // The nano time makes the address new on each run, so the account starts with no notes of
        // its own.
        MeTab.signIn("turned" + System.nanoTime() + "@example.com");
        ActivityController<EditNoteActivity> created =
                EditorHost.start(new Intent(AppHost.app(), EditNoteActivity.class).putExtra("type", 1));
        EditorHost.type(EditorHost.editor(created.get()), "plan");
        final String noteId = EditorHost.editor(created.get()).getNoteId();
        EditorHost.destroyAll();
        // Waits until the service's copy of the note has a version above 0 before the editor
        // reopens it.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EditorHost.fromService(noteId).getCoreBean().getVersion() > 0;
            }
        });

        // Opened as the note list opens it, then turned.
        EditorHost.Answer<Void> taken = new EditorHost.Answer<Void>();
        // removeItem's answer is awaited before the editor reopens the note.
        notes.removeItem(noteId, taken);
        taken.get();
        ActivityController<EditNoteActivity> open = EditorHost.start(new Intent(AppHost.app(), EditNoteActivity.class)
                .putExtra("type", 2).putExtra("note", GsonUtils.toJson(EditorHost.fromService(noteId))));
        Configuration turned = new Configuration(open.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change recreates the editor in landscape; the note's text must come
        // through it.
        open.configurationChange(turned);
        AppHost.settle();
        assertEquals("plan", EditorHost.editor(open.get()).getNote().toPlainText());

        // Deleted on another phone meanwhile.
        String token = notes.getCurrentUser().getToken();
        // The server deletes the note for this account's token, as another phone would.
        assertTrue(NoteApi.deleteNote(token, noteId).isSuccess());
        EditorHost.Answer<Void> synced = new EditorHost.Answer<Void>();
        // After setShareEnabled's answer the local copy must still be valid, invalid 0, since the
        // turned editor still holds the note.
        notes.setShareEnabled(token, notes.getCurrentUser().getUserId(), true, synced);
        synced.get();
        assertEquals(0, EditorHost.fromService(noteId).getPropertyBean().getInvalid());
    }

    @Test
    public void recordsAudioAndPlaysItBack() {
        EditNoteActivity activity = EditorHost.newNote();
        NoteEditorView editor = EditorHost.editor(activity);
        EditorHost.type(editor, "memo");
        // Two rounds of record, wait 3 s, stop; each round must add its own file.
        for (int i = 0; i < 2; i++) {
            EditorHost.click(activity, R.id.bottom_item_record);
            assertTrue(AudioRecorder.getInstance().isRecording());
            EditorHost.idle(3000);
            EditorHost.click(activity, R.id.bottom_item_record);
            assertFalse(AudioRecorder.getInstance().isRecording());
        }
        List<String> clips = editor.getNote().getAudioPaths();
        assertEquals(2, clips.size());
        assertNotEquals(clips.get(0), clips.get(1));
        for (String clip : clips) {
            // Clip paths are relative to the editor's folder.
            assertTrue(clip, new File(editor.getFolderPath(), clip).exists());
        }
        int row = 0;
        // Finds the first line of content kind 2, the recording; a tap 40 px into that line starts
        // playback.
        while (editor.getNote().getPages().get(row).getContent().getKind() != 2) {
            row++;
        }
        EditorHost.tapAt(editor, row, 0, 40, false);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // 2500 ms outlasts the 2000 ms clip length set in phone(), so playback has ended.
        EditorHost.idle(2500);
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void missingRecordingIsFetchedAndItsRedrawsEndThoughALineIsAddedAboveIt() {
        AppHost.bindNoteService();
        MeTab.signIn("clip" + System.nanoTime() + "@example.com");
        EditNoteActivity activity = EditorHost.newNote();
        NoteEditorView editor = EditorHost.editor(activity);
        EditorHost.type(editor, "memo");
        EditorHost.click(activity, R.id.bottom_item_record);
        EditorHost.idle(3000);
        EditorHost.click(activity, R.id.bottom_item_record);
        // The only recording's file is deleted, so a tap on it has to fetch it again.
        final File clip = new File(editor.getFolderPath(), editor.getNote().getAudioPaths().get(0));
        assertTrue(clip.delete());
        EditorHost.idle(100);
        // The recording is tapped, and before its download ends a line goes in above it.
        CaretBounds caret = editor.getHitLocate().computeCaret(1, 0);
        // computeCaret gives row 1, column 0 in content coordinates; subtracting the scroll turns
        // them into view coordinates, tapped 40 px in and at mid-height.
        EditorHost.tap(editor, caret.left + 40 - editor.getScrollX(), caret.top + caret.height / 2 - editor.getScrollY());
        // Column 4 of row 0 is the end of "memo"; the newline there pushes the recording from row
        // 1 to row 2, as the next assert checks.
        editor.getNote().getSelection().setCursor(0, 4);
        editor.onCreateInputConnection(new EditorInfo()).commitText("\n", 1);
        assertEquals(2, editor.getNote().getPages().get(2).getContent().getKind());
        // Waits for the download tracker to finish with the clip's path, then idles 1 s for the
        // redraws that follow.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AudioDownloadTracker.getInstance().isDownloading(clip.getPath());
            }
        });
        EditorHost.idle(1000);
        assertTrue(clip.exists());
        // The private fields are read by name: once the download is done and the line has shifted,
        // refreshScheduled must be false, so no redraw is still pending.
        Object player = ReflectionHelpers.getField(editor.getUIController(), "pictureSelector");
        assertFalse((Boolean) ReflectionHelpers.getField(player, "refreshScheduled"));
    }
}
