package cn.norvavio.note;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import cn.norvavio.note.database.DaoFactory;
import cn.norvavio.note.noteservice.core.NoteService;
import cn.norvavio.note.remind.ui.RemindManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Plays the Android system around the app in Robolectric: it binds the note service to the app,
 * runs the services the app starts and opens the activities it starts. The app itself
 * (LifeNoteApp, made by Robolectric from the manifest) does everything else.
 */
public final class AppHost {
    private AppHost() {
    }

    public static Application app() {
        // Robolectric's application for the current test.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes bindService(NoteService) reach a new binder of the real service, as the system would
     * in a newly started process: Robolectric keeps static state from earlier tests, so the
     * process-wide database is made anew and the app's client is bound to the new binder (called
     * again within a test, this is a restart over the same files).
     */
    public static NoteService bindNoteService() {
        Intent intent = new Intent(app(), NoteService.class);
        try {
            Constructor<DaoFactory> newDao = DaoFactory.class.getDeclaredConstructor();
            newDao.setAccessible(true);
            // The constructor is private; the static instance is replaced so the service opens a
            // new database.
            field(DaoFactory.class, "instance").set(null, newDao.newInstance());
            // Null means the app has not made its reminder manager yet, so nothing there holds the
            // old database.
            if (RemindManager.getInstance() != null) {
                // The app's reminders hold that database too (their request codes): the new one.
                field(RemindManager.class, "reminderStore").set(RemindManager.getInstance(),
                        DaoFactory.getInstance().getDao("REMIND"));
            }
            // create() runs onCreate; onBind gets the same intent a real bind would.
            NoteService service = Robolectric.buildService(NoteService.class, intent).create().get();
            final IBinder binder = service.onBind(intent);
            // From now on every bindService for this component gets this binder.
            shadowOf(app()).setComponentNameAndServiceForBindService(
                    new ComponentName(app(), NoteService.class), binder);
            Method client = Class.forName("cn.norvavio.note.noteservice.callback.NoteServiceClient")
                    .getMethod("getInstance");
            // getMethod finds only public methods; setAccessible lets the call through even when
            // the declaring class is not public.
            client.setAccessible(true);
            final Object connector = client.invoke(null);
            final Field remote = field(connector.getClass(), "remoteService");
            // The client is static and may still hold an earlier test's application.
            field(connector.getClass(), "context").set(connector, app());
            // Calls the app has under way (as after its own start) end first, and binds it made
            // before this binder was set. A bind still waiting after the looper ran twice waits
            // for the looper of an earlier test, which never answers: it gets the new binder.
            final ThreadPoolExecutor calls =
                    (ThreadPoolExecutor) field(connector.getClass(), "executor").get(connector);
            final Field latch = field(connector.getClass(), "bindLatch");
            // seen[0] is the last latch object seen; seen[1] counts how many polls in a row it was
            // the same.
            final Object[] seen = {null, 0};
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Object waiting = latch.get(connector);
                    seen[1] = waiting != null && waiting == seen[0] ? (Integer) seen[1] + 1 : 0;
                    seen[0] = waiting;
                    // Worked example: poll 1 sees latch L (count 0), poll 2 sees L (1), poll 3
                    // sees L (2) and releases it. waitFor idles the looper between polls, so the
                    // looper has run twice.
                    if ((Integer) seen[1] >= 2) {
                        remote.set(connector, binder);
                        // Cleared before counting down, so the next poll sees null and resets the
                        // count.
                        latch.set(connector, null);
                        ((CountDownLatch) waiting).countDown();
                    }
                    // Done only when no call is running or queued. getActiveCount is approximate,
                    // so the condition is checked again on each poll.
                    return calls.getActiveCount() == 0 && calls.getQueue().isEmpty();
                }
            });
            // Set last, after the executor is idle, whatever the finished calls left there.
            remote.set(connector, binder);
            return service;
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field or method fails the test here instead of running with
            // stale state.
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds (the app's worker threads run meanwhile). */
    public static void waitFor(Callable<Boolean> condition) {
        // Gives up after 20 s.
        long end = System.currentTimeMillis() + 20000;
        try {
            // The condition is checked before the first idle, so a condition that already holds
            // costs no looper run.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The pause gives the app's worker threads time to run between idles.
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            // Assertion failures and runtime errors from the condition pass through unchanged;
            // checked exceptions are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle, so work posted while the condition became true also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets posted work and the app's worker threads settle for a moment. */
    public static void settle() {
        // About 300 ms in all: ten idles with 30 ms pauses, then a final idle.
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
        // Taking the intent consumes it, so the next call sees the activity started after it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName()
                    + ", expected " + expected.getName());
        }
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the next service the app started, with its start intent, as the system would. */
    public static Service runStartedService() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertNotNull("no service was started", intent);
        // asSubclass throws if the started component is not a Service.
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Service.class);
        // Flags 0 and start id 1, as for a service's first start.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }
}
