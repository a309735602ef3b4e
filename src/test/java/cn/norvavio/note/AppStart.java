/*
 * Runs the app's start path on the host and prints what each screen shows. main starts LocalCloud,
 * runs this class's test through JUnitCore, prints every failure trace, stops the cloud and exits.
 * The start test binds the note service and launches StartActivity. If StartActivity is not
 * finishing, it treats it as the welcome screen: it records that screen and taps its start button.
 * The test then follows the started MainActivity. show prints a screen's texts through the
 * recursive printTexts walk, then draws the whole window into a bitmap.
 */
package cn.norvavio.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.LocalCloud;
import cn.norvavio.note.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the local note cloud, then runs the app in Robolectric
 * from LifeNoteApp and StartActivity (launcher intent), follows the activities it starts to
 * MainActivity, and prints each screen's visible texts and saves a PNG of it under target/start/.
 * On a first start the welcome screen waits for its start button, which is tapped as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        LocalCloud cloud = LocalCloud.start();
        System.out.println("local cloud: " + cloud.url());
        // The cloud stays up for the whole test run and is stopped only after the result is in.
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        cloud.stop();
        // Exit status is 0 when every test passed and 1 otherwise; System.exit also ends any
        // threads still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost.bindNoteService();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppHost.app(), StartActivity.class);
        Activity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        AppHost.settle();
        // A StartActivity that is not finishing is taken to be the welcome screen. Idling the main
        // looper for 3 s lets its delayed work run before the picture is taken and the button is
        // tapped.
        if (!activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(activity);
            activity.findViewById(R.id.start_using).performClick();
            AppHost.settle();
        }
        // Both branches end here: the next started activity must be MainActivity.
        activity = AppHost.openStarted(MainActivity.class);
        AppHost.settle();
        show(activity);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        // Measuring and laying out the decor view at exactly 1080x1920 gives it a size before it
        // is drawn; the bitmap has the same size, so the whole screen fits.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        // mkdirs returns false when the folder already exists, which is harmless here.
        dir.mkdirs();
        // Pictures are named by the activity's simple name, so a second show of the same class
        // overwrites the earlier one.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        OutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   (picture: " + png.getPath() + ")");
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE ends the walk for its whole subtree. Children of a
        // hidden group are never printed, even if they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // CheckBox extends TextView, so it passes the check above and gets an "[x] " or "[ ] "
            // prefix from its state. Newlines become spaces so each text stays on one output line.
            String kind = view instanceof android.widget.CheckBox
                    ? (((android.widget.CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "";
            System.out.println("   " + kind + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
