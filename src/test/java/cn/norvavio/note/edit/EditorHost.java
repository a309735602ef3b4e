package cn.norvavio.note.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.edit.layout.CaretBounds;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the phone and the user around the note editor: the soft keyboard resizes the window as
 * adjustResize does, the screen is drawn after a tap, the microphone writes its file, the gallery
 * answers a pick; the user types and taps. What a test shows is destroyed by destroyAll.
 */
public final class EditorHost {
    /**
     * This is static so destroyAll can reach controllers from any helper. It is cleared after each
     * test.
     */
    private static final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    private EditorHost() {
    }

    /** Opens EditNoteActivity with the app's intent; its keyboard takes 200 px when shown. */
    public static EditNoteActivity open(Intent intent) {
        return start(intent).get();
    }

    public static ActivityController<EditNoteActivity> start(Intent intent) {
        ActivityController<EditNoteActivity> controller = show(EditNoteActivity.class, intent);
        EditNoteActivity activity = controller.get();
        final View content = activity.findViewById(android.R.id.content);
        InputMethodManager ime =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager.SoftInputVisibilityChangeHandler keyboard =
                new ShadowInputMethodManager.SoftInputVisibilityChangeHandler() {
                    @Override
                    public void handleSoftInputVisibilityChange(boolean visible) {
                        // A 200 px bottom padding stands in for the window area the keyboard
                        // covers.
                        content.setPadding(0, 0, 0, visible ? 200 : 0);
                        // A change in padding alone does not make the children measure again, so
                        // the whole tree is marked for layout.
                        forceLayout(content);
                    }
                };
        shadowOf(ime).setSoftInputVisibilityHandler(keyboard);
        // The keyboard may already show when the handler is set, so its current state is applied
        // at once.
        keyboard.handleSoftInputVisibilityChange(shadowOf(ime).isSoftInputVisible());
        AppHost.settle();
        return controller;
    }

    /** Shows the activity; destroyAll ends it as the system would. */
    public static <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. Each controller is
        // kept so destroyAll can end it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown.add(controller);
        AppHost.settle();
        return controller;
    }

    /** Shows the next activity the app started, which must be of the type. */
    public static <T extends Activity> T showStarted(Class<T> type) {
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        // This fails if the next started activity is of another type. The intent is consumed
        // either way.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent).get();
    }

    /** Destroys what the test showed, so nothing of it hears the next test's app. */
    public static void destroyAll() {
        for (ActivityController<?> controller : shown) {
            controller.destroy();
        }
        shown.clear();
        AppHost.settle();
    }

    /** A resized window measures every view anew. */
    private static void forceLayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    /** A new note, as the note list's new-note button starts it. */
    public static EditNoteActivity newNote() {
        return open(new Intent(AppHost.app(), EditNoteActivity.class).putExtra("type", 1));
    }

    public static NoteEditorView editor(Activity activity) {
        return (NoteEditorView) activity.findViewById(R.id.note_editor);
    }

    /** Types through the input method's connection. */
    public static void type(NoteEditorView editor, String text) {
        // A cursor position of 1 puts the caret after the committed text.
        editor.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        AppHost.settle();
    }

    public static void idle(long millis) {
        // This moves the main looper's clock forward and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void tap(View view, int x, int y) {
        long time = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at the same point make a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A single (or, with twice, a double) tap on the caret place of the paragraph's offset. */
    public static void tapAt(NoteEditorView editor, int paragraph, int offset, int dx, boolean twice) {
        idle(100);
        // Caret bounds are in content coordinates, so the scroll is subtracted. y is the middle of
        // the caret's line.
        CaretBounds caret = editor.getHitLocate().computeCaret(paragraph, offset);
        int x = caret.left + dx - editor.getScrollX();
        int y = caret.top + caret.height / 2 - editor.getScrollY();
        tap(editor, x, y);
        if (twice) {
            // 100 ms between the two taps keeps them one double tap. The 400 ms after the taps
            // lets any delayed tap handling run before state is read.
            idle(100);
            tap(editor, x, y);
        }
        idle(400);
        AppHost.settle();
        // The phone draws the screen after each change (the caret keeps where it was drawn).
        View screen = editor.getRootView();
        // The drawing goes into a bitmap the size of the root view, so drawing code runs as it
        // does on screen.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.settle();
    }

    /** Taps the view of the editor's open context menu. */
    public static void menu(int id) {
        // Only the latest popup is searched, so the menu must be the last popup opened.
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        AppHost.settle();
    }

    /** Taps the shown text (the view holding it, or the nearest one that takes taps). */
    public static void tapText(View root, String text) {
        // This takes the first view, depth first, whose text equals the string exactly, then
        // climbs to the nearest parent that has a click listener.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown texts under the view, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden views are left out, so only what the user could see is listed.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Lets the app run (its timers too) until the view shows the texts, listed as texts() does. */
    public static void until(View view, String texts) {
        // The limit is 20 seconds of wall-clock time. On failure the message shows the texts
        // found.
        long end = System.currentTimeMillis() + 20000;
        while (!texts(view).contains(texts)) {
            assertTrue(texts(view), System.currentTimeMillis() < end);
            idle(100);
            AppHost.settle();
        }
    }

    /** A note service call's answer (null after an error), waited for. */
    public static class Answer<T> extends NoOpListener<T> {
        /**
         * These fields are volatile so waitFor sees values written by a callback on another
         * thread.
         */
        private volatile T value;
        private volatile boolean done;

        @Override
        public void onSuccess(T value) {
            this.value = value;
        }

        @Override
        public void onStart() {
            done = true;
        }

        @Override
        public void onError(int error, String message) {
            // After an error the value stays null.
            done = true;
        }

        public T get() {
            AppHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
            return value;
        }
    }

    /** The note as the note service keeps it. */
    public static NoteBean fromService(String noteId) {
        Answer<NoteBean> note = new Answer<NoteBean>();
        NoteServiceManager.getInstance().getItem(noteId, note);
        return note.get();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the gallery pick the editor started with a new picture of the colour. */
    public static void pickPicture(EditNoteActivity activity, int color) throws Exception {
        Intent pick = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(AppHost.app().getCacheDir(), "picked.png");
        // The picture is a 400 by 300 PNG filled with one colour. PNG ignores the quality
        // argument.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The pick is answered with RESULT_OK and a file Uri, as a gallery might answer it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHost.settle();
    }

    /** The microphone: like a device's recorder, it writes the output file while recording. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                // The file is written at start so it exists once recording begins. Its content
                // includes the path, so two clips never have the same bytes.
                FileOutputStream out = new FileOutputStream(getOutputPath());
                out.write(("sound of " + getOutputPath()).getBytes());
                out.close();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
