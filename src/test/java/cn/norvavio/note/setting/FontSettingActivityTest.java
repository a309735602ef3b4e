/*
 * Opens font settings from GeneralSettingActivity and lays the screen out at 1080 by 1920 px, so
 * the seek bars have a width to be tapped at. It taps the font size bar and the spacing bar at
 * each of their five ticks, checking the preview's text sizes, top padding and line spacing in dp
 * after each tap. It then builds a fresh ThemeColorProvider to check that the editor reads the
 * last levels set.
 */
package cn.norvavio.note.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.edit.style.ThemeColorProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontSettingActivityTest {

    /** Taps the bar on tick 0 to 4 of its five. */
    private static void tap(View bar, int tick) {
        // x is width times tick over 4, clamped to between 10 and width minus 10, so the end ticks
        // still land inside the bar; for a width of 1000, ticks 0, 2 and 4 give 10, 500 and 990.
        float x = Math.min(Math.max(bar.getWidth() * tick / 4f, 10), bar.getWidth() - 10);
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same point, 50 ms apart, halfway down the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private static int dp(int value) {
        // Rounds value times density, so the expected sizes follow the configured display.
        return Math.round(value * AppHost.app().getResources().getDisplayMetrics().density);
    }

    @Test
    public void slidersSetThePreviewAndTheLevelsTheEditorReads() {
        AppHost.bindNoteService();
        Robolectric.buildActivity(GeneralSettingActivity.class, new Intent(AppHost.app(), GeneralSettingActivity.class))
                .setup().get().findViewById(R.id.font_setting).performClick();
        FontSettingActivity fonts = AppHost.openStarted(FontSettingActivity.class);
        View screen = fonts.getWindow().getDecorView();
        // Without measure and layout the views have zero width, and tap() would clamp x to -10,
        // off the bar.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        screen.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        TextView title = (TextView) fonts.findViewById(R.id.font_setting_preview_title);
        TextView body = (TextView) fonts.findViewById(R.id.font_setting_preview_content_1);
        // Defaults before any tap: 16 dp body text and 10 dp top padding.
        assertEquals(dp(16), (int) body.getTextSize());
        assertEquals(dp(10), body.getPaddingTop());

        for (int tick = 0; tick < 5; tick++) {
            tap(fonts.findViewById(R.id.font_setting_font_seekbar), tick);
            // Font tick t gives body text of 15 + t dp and a title one dp larger.
            assertEquals(dp(15 + tick), (int) body.getTextSize());
            assertEquals(dp(16 + tick), (int) title.getTextSize());
            // The spacing bar is tapped in reverse, so spacing tick s gives padding and line
            // spacing of 8 + 2s dp: 8 at tick 0, 16 at tick 4.
            tap(fonts.findViewById(R.id.font_setting_spacing_seekbar), 4 - tick);
            assertEquals(dp(16 - 2 * tick), body.getPaddingTop());
            assertEquals(dp(16 - 2 * tick), (int) body.getLineSpacingExtra());
        }
        // After the loop the font bar is at tick 4 and spacing at tick 0, so the editor expects
        // 19, 20 and 21 dp text and 8 dp line spacing.
        ThemeColorProvider editor = new ThemeColorProvider(AppHost.app());
        assertEquals(dp(19), editor.contentTextSize);
        assertEquals(dp(20), editor.subTitleTextSize);
        assertEquals(dp(21), editor.titleTextSize);
        assertEquals(dp(8), editor.lineSpacing);
    }
}
