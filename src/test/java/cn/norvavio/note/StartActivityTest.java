/*
 * Drives StartActivity on the host and checks what a first start stores and which screens each
 * start opens. start builds and sets up StartActivity for the given intent, then settles.
 * firstStart goes through the welcome screen, waits until the preset note can be fetched and
 * closes the MainActivity it started. fetch turns the note service's asynchronous callback into a
 * return value. One test opens the privacy policy link and checks that the unticked statistics
 * choice survives a second start. The other test sends the three widget actions and checks the
 * intents each one produces.
 */
package cn.norvavio.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.edit.EditNoteActivity;
import cn.norvavio.note.edit.NoteEditState;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.me.PrivacyPolicyActivity;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** The welcome screen of a first start and the widget's actions, all through StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /** The id of a preset note (assets/note/checklist/conf.xml). */
    private static final String PRESET_ID = "b74e24babb2d6bac4dd23cdfe6ee66b2";

    @Before
    public void setUp() {
        // Each test needs the note service bound before StartActivity is built, because start,
        // firstStart and fetch all go through it.
        AppHost.bindNoteService();
    }

    private static StartActivity start(Intent intent) {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class,
                intent.setClass(AppHost.app(), StartActivity.class)).setup().get();
        AppHost.settle();
        return activity;
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Runs the first start through its welcome screen with the statistics box unticked, then
     * opens MainActivity and leaves it, so no screen of the app is alive.
     */
    private static void firstStart() {
        StartActivity activity = start(launcher());
        // The statistics choice is made by clicking the row's layout, not the box itself. The
        // assertion pins the state that the first test later reads back as ALLOW_STATISTICS false.
        activity.findViewById(R.id.allow_checkbox_layout).performClick();
        assertFalse(((CheckBox) activity.findViewById(R.id.allow_checkbox)).isChecked());
        activity.findViewById(R.id.start_using).performClick();
        // Waiting until the preset note can be fetched stops the later steps from running before
        // that note exists.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fetch(PRESET_ID) != null;
            }
        });
        Intent main = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Robolectric only records started activities and does not create them, so the recorded
        // intent is built into a real MainActivity here.
        Robolectric.buildActivity(MainActivity.class, main).setup().pause().stop().destroy();
        AppHost.settle();
    }

    private static NoteBean fetch(String noteId) {
        // The reference holds either the note or the marker string "none", so null means no answer
        // yet. A missing note and a service error both come back as null from this method.
        final AtomicReference<Object> result = new AtomicReference<Object>();
        NoteServiceManager.getInstance().getItem(noteId, new NoOpListener<NoteBean>() {
            @Override
            public void onSuccess(NoteBean note) {
                result.set(note == null ? "none" : note);
            }

            @Override
            public void onError(int code, String message) {
                result.set("none");
            }
        });
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        return result.get() instanceof NoteBean ? (NoteBean) result.get() : null;
    }

    @Test
    public void firstStartKeepsTheStatisticsChoiceAndOpensMain() {
        StartActivity activity = start(launcher());
        TextView privacy = (TextView) activity.findViewById(R.id.privacy_policy_text);
        Spanned text = (Spanned) privacy.getText();
        // Calls the first ClickableSpan in the privacy text directly, as a tap on the link would;
        // the privacy policy screen must be started. Finishing this welcome screen lets firstStart
        // begin from a fresh one.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(privacy);
        AppHost.openStarted(PrivacyPolicyActivity.class);
        activity.finish();

        firstStart();
        // The default is true, so the assertion fails both when true was stored and when nothing
        // was stored.
        assertFalse(PersistentsMgr.getInstance().getBoolean(PersistentPublicKeys.ALLOW_STATISTICS, true));

        // A second launcher start goes straight to MainActivity, and it must not reset the stored
        // choice.
        start(launcher());
        AppHost.openStarted(MainActivity.class);
        assertFalse(PersistentsMgr.getInstance().getBoolean(PersistentPublicKeys.ALLOW_STATISTICS, true));
    }

    @Test
    public void widgetActions() {
        firstStart();

        // For start_main only the action of the next started activity is checked.
        start(new Intent("start_main"));
        assertEquals("start_main", shadowOf(AppHost.app()).getNextStartedActivity().getAction());

        long before = System.currentTimeMillis();
        start(new Intent("start_new_note").putExtra("NOTE_GROUP_ID", "CALENDAR_RECENT_NOTE_GROUP_ID"));
        Intent newNote = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), newNote.getComponent().getClassName());
        long remind = newNote.getLongExtra(NoteEditState.NEW_REMIND_KEY, 0);
        // The reminder must be a whole multiple of 30 minutes (1,800,000 ms), more than 15 minutes
        // after the start and at most 45 minutes after now. For a start at 10:20, only 11:00
        // passes: 10:30 is not more than 15 minutes ahead, and 11:30 is later than 11:05.
        assertEquals(0, remind % (30 * 60 * 1000));
        assertTrue(remind > before + 15 * 60 * 1000 && remind <= System.currentTimeMillis() + 45 * 60 * 1000);

        start(new Intent("start_edit_note").putExtra("NOTE_BEAN_ID", PRESET_ID));
        // The editor gets the note as a string extra that contains its id. After being opened, the
        // note must still be valid (invalid is 0).
        EditNoteActivity editor = AppHost.openStarted(EditNoteActivity.class);
        assertTrue(editor.getIntent().getStringExtra("note").contains(PRESET_ID));
        assertEquals("the opened note is still there", 0, fetch(PRESET_ID).getPropertyBean().getInvalid());
    }
}
