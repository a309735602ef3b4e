/*
 * Test helper for the Me tab. open() binds the note service, builds MainActivity through its full
 * setup and selects the tab at index 3, then settles before returning the controller. signIn adds
 * an account through the note service manager and then polls until the manager reports a logged-in
 * state.
 */
package cn.norvavio.note.me;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Opens the app's main screen on the Me tab, and signs in as the sign-in screen does. */
public final class MeTab {
    private MeTab() {
    }

    public static ActivityController<MainActivity> open() {
        AppHost.bindNoteService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(AppHost.app(), MainActivity.class)).setup();
        ((TabLayout) main.get().findViewById(R.id.page_tab)).getTabAt(3).select();
        AppHost.settle();
        return main;
    }

    public static void signIn(String account) {
        final NoteServiceManager manager = NoteServiceManager.getInstance();
        manager.addMember(account, "secret", "en", new NoOpListener<Void>());
        // The listener passed to addMember is a NoOpListener, so the result is never seen there
        // and completion is detected by polling isLoggedIn instead.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return manager.isLoggedIn();
            }
        });
    }
}
