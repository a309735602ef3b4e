/*
 * Drives one crash end to end in Robolectric. A worker thread's uncaught exception goes through
 * CrashHandler, which leaves a log file and a started crash screen. Submitting that screen starts
 * services, and the test waits until their uploads appear, unzipped, in the local cloud's report
 * folders.
 */
package cn.norvavio.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import cn.norvavio.note.base.exit.ExitActivity;
import cn.norvavio.note.base.sendlog.ZipUtils;
import cn.norvavio.note.crash.CrashActivity;
import cn.norvavio.note.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * A crash on a worker thread, caught by the handler LifeNoteApp installs (with the process exit
 * left out, which would end the test's JVM), then the crash screen's report to the local cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCrashTest {

    /**
     * Root that newest reads: one subfolder per report kind, each holding zip files.
     */
    private static final File REPORTS = new File(System.getProperty("cn.norvavio.note.cloud.dir"), "reports");

    @Test
    public void crashIsLoggedShownAndReported() throws Exception {
        final CrashHandler handler = new CrashHandler(AppHost.app(), Looper.getMainLooper().getThread().getId(),
                Process.myPid(), new AppCrashCallback((LifeNoteApp) AppHost.app())) {
            @Override
            protected void killProcess() {
            }
        };
        Thread worker = new Thread() {
            @Override
            public void run() {
                throw new IllegalStateException("boom 42");
            }
        };
        // The handler is set on this thread only, so the test JVM's default handler stays as it
        // is.
        worker.setUncaughtExceptionHandler(handler);
        worker.start();
        // join lets the handler finish on the worker thread; idle then runs anything it posted to
        // the main looper before the checks.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        File[] logs = AppHost.app().getExternalFilesDir("Crash").listFiles();
        // Exactly one log file is expected, so the Crash folder must start this test empty.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("IllegalStateException: boom 42"));
        CrashActivity screen = AppHost.openStarted(CrashActivity.class);
        // After the crash screen, the next started activity must be ExitActivity.
        assertEquals(ExitActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        ((TextView) screen.findViewById(R.id.feedback_content)).setText("it broke");
        ((TextView) screen.findViewById(R.id.feedback_contact)).setText("ann@example.org");
        // Services started earlier are dropped, so the two runs below get the ones that submit
        // starts.
        shadowOf(AppHost.app()).clearStartedServices();
        screen.findViewById(R.id.submit).performClick();
        AppHost.runStartedService();
        AppHost.runStartedService();
        // Polls for up to 20 seconds while the main looper runs, since the uploads finish on
        // worker threads.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return newest("crash").contains("boom 42") && newest("feedback").contains("it broke");
            }
        });
    }

    /** The text of the files in the newest report of a kind, unzipped. */
    private static String newest(String kind) throws Exception {
        File[] files = new File(REPORTS, kind).listFiles();
        // A missing or empty folder gives empty text, so waitFor keeps polling.
        if (files == null || files.length == 0) {
            return "";
        }
        // Names are sorted and the last one is taken as the newest. That zip unpacks into a cache
        // folder for its kind, and all its files are joined into one text.
        java.util.Arrays.sort(files);
        File dir = new File(AppHost.app().getCacheDir(), kind);
        ZipUtils.unzipFile(files[files.length - 1].getPath(), dir.getPath());
        StringBuilder text = new StringBuilder();
        for (File file : dir.listFiles()) {
            text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        return text.toString();
    }
}
