package cn.norvavio.note;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.norvavio.note.noteservice.core.NoteService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/**
 * Plays the Android system around the app in Robolectric: it binds the note service to the app,
 * runs the services the app starts and opens the activities it starts. The app itself
 * (LifeNoteApp, made by Robolectric from the manifest) does everything else.
 */
public final class AppHost {
    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes bindService(NoteService) reach the real service's binder, as the system would. */
    public static NoteService bindNoteService() {
        Intent intent = new Intent(app(), NoteService.class);
        NoteService service = Robolectric.buildService(NoteService.class, intent).create().get();
        ShadowApplication shadow = shadowOf(app());
        shadow.setComponentNameAndServiceForBindService(
                new ComponentName(app(), NoteService.class), service.onBind(intent));
        return service;
    }

    /** Runs the main looper until the condition holds (the app's worker threads run meanwhile). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets posted work and the app's worker threads settle for a moment. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the next activity the app started (it must be one), through its whole start. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName()
                    + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the next service the app started, with its start intent, as the system would. */
    public static Service runStartedService() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertNotNull("no service was started", intent);
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Service.class);
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }
}
