package cn.norvavio.note.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.StartActivity;
import cn.norvavio.note.edit.EditNoteActivity;
import cn.norvavio.note.edit.NoteEditorView;
import cn.norvavio.note.login.LoginActivity;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.main.notelist.NoteListAdapter;
import cn.norvavio.sdk.account.AccountService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Drives the home screen as a user does: starts the app from the launcher (welcome, start) to
 * MainActivity with its preset notes "欢迎使用便签…" and "今天要做的事…", and taps its views.
 */
public final class Home {
    private Home() {
    }

    /**
     * Starts the app as a fresh launch and returns MainActivity once it shows its two preset
     * notes. Every test in this package depends on that starting state.
     */
    public static MainActivity open() {
        AppHost.bindNoteService();
        // Robolectric keeps the app's statics between tests, so the app's start may have set
        // alarms again for reminders of an earlier test: a newly installed app has none.
        AlarmManager alarms = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppHost.app(), StartActivity.class);
        // setup() takes StartActivity through create, start and resume, as a launcher tap does.
        Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        AppHost.settle();
        // If StartActivity has finished by itself, MainActivity is already started. Otherwise it
        // is still waiting for its start button: main-looper time moves on 2 s so its delayed
        // steps have run, then the button is tapped.
        if (!start.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            start.findViewById(R.id.start_using).performClick();
            AppHost.waitFor(finished(start));
        }
        final MainActivity main = AppHost.openStarted(MainActivity.class);
        // The preset notes arrive later than the activity itself. The wait ends only once the list
        // holds more than one note, so callers can rely on both being there.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notes(main).size() > 1;
            }
        });
        return main;
    }

    /** Lets the app's posted and delayed work (animations, 200 ms steps) run. */
    public static void idle() {
        // Settling before and after the 1 s of looper time lets work posted by the delayed steps
        // run too. Posts delayed more than 1 s stay queued.
        AppHost.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.settle();
    }

    /** Taps a tab of the bottom bar and returns the view of the tab's fragment. */
    public static View tab(MainActivity main, int index) {
        ((View) main.getBottomPanel().getTabView(index).getParent()).performClick();
        idle();
        // Returns the first visible fragment's view. If no fragment is visible after the tap, it
        // throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Lays a list out on a phone-sized screen so its rows exist as views. */
    public static RecyclerView list(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        // Under Robolectric a RecyclerView makes no row views until it is measured and laid out.
        // Only rows that fit in the 1080×1920 px area exist, and getChildAt(i) matches position i
        // only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The home list's notes, by the first line of their text. */
    public static List<String> notes(MainActivity main) {
        NoteListAdapter adapter = (NoteListAdapter) ((RecyclerView) main.findViewById(R.id.recycler))
                .getAdapter();
        List<String> lines = new ArrayList<>();
        // Reads getContentCount() items from the adapter, so the result holds notes only, in
        // adapter order.
        for (int i = 0; i < adapter.getContentCount(); i++) {
            lines.add(firstLine(adapter.getItem(i)));
        }
        return lines;
    }

    /** The id of the home list's note that starts with the text. */
    public static String noteId(MainActivity main, String line) {
        NoteListAdapter adapter = (NoteListAdapter) ((RecyclerView) main.findViewById(R.id.recycler))
                .getAdapter();
        // The text must equal a note's whole first line, as notes() returns it.
        return adapter.getItem(notes(main).indexOf(line)).getCoreBean().getId();
    }

    public static String firstLine(NoteBean note) {
        // A summary without "\n" comes back whole, and an empty summary gives "" because split
        // returns one empty element.
        return note.getCoreBean().getSummary().split("\n")[0];
    }

    /** Long-presses the home list's row that starts with the text, to select it. */
    public static void select(MainActivity main, String line) {
        // The row index taken from notes() is used as a child index. That holds because list()
        // lays the list out unscrolled.
        int row = notes(main).indexOf(line);
        list(main.getWindow().getDecorView(), R.id.recycler).getChildAt(row).performLongClick();
        idle();
    }

    /** Taps an item of the popup menu that is showing (the "more" menus). */
    public static void tapInPopup(int id) {
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    /** Whether a shown text of the view tree reads so. */
    public static boolean shows(View view, String text) {
        // Only a shown TextView whose whole text is equal counts. The search is depth-first
        // through every ViewGroup.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a button of the latest dialog (by id) and lets the app run on. */
    public static Dialog tapInDialog(int id) {
        // Takes the latest dialog Robolectric has recorded, with no check that it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    /** Types a name into the latest new-group or rename dialog and confirms it. */
    public static void nameGroup(String name) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText(name);
        tapInDialog(R.id.ok);
    }

    /** Taps one of the home edit toolbar's actions; it ignores taps within 500 ms of the last. */
    public static void tapToolbar(MainActivity main, int id) {
        // This is a real sleep, not looper time. 510 ms clears the toolbar's 500 ms window with 10
        // ms to spare.
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        main.findViewById(id).performClick();
        idle();
    }

    /** Sets the proposed reminder (the next half hour at least 15 minutes ahead) on a home note. */
    public static void remind(MainActivity main, String line) {
        select(main, line);
        tapToolbar(main, R.id.home_edit_remind);
        // Confirms two dialogs one after the other, keeping the proposed time.
        tapInDialog(R.id.dialog_ok_text);
        tapInDialog(R.id.dialog_ok_text);
    }

    /** The alarm the app set for a note, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarmFor(String noteId) {
        AlarmManager alarms = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // An alarm belongs to a note when its saved intent's "cn.norvavio.note.remind.alarmId"
            // extra equals the note id. If none matches, this returns null.
            if (noteId.equals(shadowOf(alarm.operation).getSavedIntent()
                    .getStringExtra("cn.norvavio.note.remind.alarmId"))) {
                return alarm;
            }
        }
        return null;
    }

    /** Writes a new note from the home list's "+" and comes back with the editor's result. */
    public static void newNote(MainActivity main, String text) {
        main.findViewById(R.id.note_new).performClick();
        idle();
        // Peek, not get, so the started intent stays queued when the editor is opened.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        EditNoteActivity edit = AppHost.openStarted(EditNoteActivity.class);
        ((NoteEditorView) edit.findViewById(R.id.note_editor))
                .onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        idle();
        // Back ends editing and the editor finishes. Its result then goes to the list through
        // back().
        edit.onBackPressed();
        back(main, request, edit);
    }

    /** Hands an activity's result back to the screen that started it for a result. */
    public static void back(Activity to, Intent request, Activity from) {
        // Reads the result code and intent only after the activity is finishing, so they are the
        // final ones.
        AppHost.waitFor(finished(from));
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
        idle();
    }

    /**
     * Signs in with a new account from the note list's "sync", as a user does: the login prompt,
     * then LoginActivity's account form; its result goes back to the note list. Returns the
     * account.
     */
    public static String signIn(MainActivity main) {
        main.findViewById(R.id.more).performClick();
        idle();
        tapInPopup(R.id.refresh_layout);
        tapInDialog(R.id.dialog_button_positive);
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity login = AppHost.openStarted(LoginActivity.class);
        login.findViewById(R.id.overseas_switch_layout).performClick();
        idle();
        // A random address gives each run an account no earlier test has used.
        String account = UUID.randomUUID() + "@example.com";
        ((EditText) login.findViewById(R.id.username_edit)).setText(account);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("secret");
        login.findViewById(R.id.login).performClick();
        back(main, request, login);
        return account;
    }

    /** Another phone of the account: its session with the note cloud, for the sdk's NoteApi. */
    public static String anotherPhone(String account) throws Exception {
        // Signs the same account in again with the password signIn typed, giving an independent
        // session.
        return AccountService.signIn(account, "secret").data.getWpsSid();
    }

    /** Syncs from the home list's "more" menu and lets the round with the cloud end. */
    public static void sync(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.more).performClick();
        idle();
        tapInPopup(R.id.refresh_layout);
        // Ten rounds of looper idling plus 200 ms of real sleep give the sync's background work
        // about 2 s of wall time.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(200);
        }
    }

    static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }
}
