/*
 * Checks the broadcasts sent as the app moves between front and back stage, and that the move to
 * the back stage on Wi-Fi sends the recorded statistics to the local cloud. The test fakes an
 * active Wi-Fi network and runs StartActivity past its start button. It then builds the
 * MainActivity that was started, stops and destroys both activities, and idles the main looper.
 * Finally it filters the sent broadcasts to those whose action contains STAGE, checks their order,
 * and waits for a statistics file containing a known key.
 */
package cn.norvavio.note.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.StartActivity;
import cn.norvavio.note.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The app's front and back stage, told by broadcasts, and what the app does on them. */
@RunWith(RobolectricTestRunner.class)
public class AppStateHolderTest {

    @Test
    public void backStageOnWifiUploadsTheStatistics() throws Exception {
        // The start time is taken before anything runs, so only statistics files written during
        // this test are read.
        final long since = System.currentTimeMillis();
        AppHost.bindNoteService();
        // The network is Wi-Fi, subtype 0, available and connected. It is set both per type and as
        // the active network, so either way of asking finds Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = AppHost.app().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(AppHost.app(), StartActivity.class)).setup();
        start.get().findViewById(R.id.start_using).performClick();
        AppHost.settle();
        // StartActivity is paused before MainActivity is set up and stopped only afterwards, as in
        // a real switch. The expected list therefore holds one front-stage and one back-stage
        // broadcast.
        start.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(AppHost.app()).getNextStartedActivity()).setup();
        start.stop().destroy();
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // a first flush waits 3 s

        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(AppHost.app()).getBroadcastIntents()) {
            if (intent.getAction().contains("STAGE")) {
                actions.add(intent.getAction());
            }
        }
        assertEquals("[BROAD_CAST_ENTER_FRONT_STAGE, FAST_REFRESH_APP_WIDGET_STAGE, BROAD_CAST_ENTER_BACK_STAGE]",
                actions.toString());

        // On Wi-Fi the back stage flushes what the app recorded to the cloud's stat path.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return statUploadsSince(since).contains("note_home_default_list_count");
            }
        });
    }

    private static String statUploadsSince(long time) throws Exception {
        StringBuilder text = new StringBuilder();
        // The cloud folder comes from the system property cn.norvavio.note.cloud.dir. Each
        // statistics file is named by a time in milliseconds plus ".json"; for example, 5000.json
        // is read when time is 5000 or less.
        File[] files = new File(System.getProperty("cn.norvavio.note.cloud.dir"), "reports/stat").listFiles();
        // listFiles gives null for a missing folder, which is read as empty, so the condition
        // stays false until the first file appears.
        for (File file : files == null ? new File[0] : files) {
            // Long.parseLong throws if a file name is not all digits once ".json" is removed.
            if (Long.parseLong(file.getName().replace(".json", "")) >= time) {
                text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
        return text.toString();
    }
}
