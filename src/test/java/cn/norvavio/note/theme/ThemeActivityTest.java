/*
 * Walks the theme list and the skin preview. Before each test the ThemeManager singleton is
 * cleared by reflection and a new ThemeServerImpl is set on ITheme. openList() checks that opening
 * themes from general settings hides the settings' dots marker, then waits for four list entries
 * and lays the list out tall enough for every row to exist. Without a signed-in user, tapping a
 * limited skin leads to LoginActivity for result. With a signed-in user, a skin is downloaded, put
 * to use and checked through ITheme's colour and background drawable. The default theme is then
 * chosen again, and ITheme's colour returns to the app's resource colour.
 */
package cn.norvavio.note.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.login.LoginActivity;
import cn.norvavio.note.me.MeTab;
import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.setting.GeneralSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /**
     * Robolectric keeps the app's statics between tests, and the theme store made for an earlier
     * test's app listens to that app only: start it anew, as the app does in a new process.
     */
    @Before
    public void newThemeStore() throws Exception {
        // Sets the private static instance field to null, so the next getInstance builds a new
        // store for this test's app.
        Field store = ThemeManager.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        AppHost.bindNoteService();
        ITheme.setThemeServer(new ThemeServerImpl());
    }

    /** Opens the theme list from general settings and waits for the cloud's skins beside the default. */
    private static ThemeActivity openList() {
        GeneralSettingActivity general = Robolectric.buildActivity(GeneralSettingActivity.class,
                new Intent(AppHost.app(), GeneralSettingActivity.class)).setup().get();
        assertTrue(general.findViewById(R.id.theme_dots).isShown());
        general.findViewById(R.id.theme).performClick();
        assertFalse(general.findViewById(R.id.theme_dots).isShown());
        ThemeActivity themes = AppHost.openStarted(ThemeActivity.class);
        final RecyclerView list = (RecyclerView) themes.findViewById(R.id.theme_list);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Four entries fix the positions used below: row 0 is the skin the tests download
                // and row 3 is the default, marked selected before any skin is used.
                return list.getAdapter().getItemCount() == 4;
            }
        });
        // A 6000 px tall layout gives all four rows view holders; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return themes;
    }

    private static View row(ThemeActivity themes, int position, int id) {
        RecyclerView list = (RecyclerView) themes.findViewById(R.id.theme_list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row instead of a view inside it.
        return id == 0 ? row : row.findViewById(id);
    }

    private static void waitForText(final TextView view, final int text) {
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares against the resolved string resource, not its id.
                return view.getText().toString().equals(view.getContext().getString(text));
            }
        });
    }

    @Test
    public void downloadAsksForSignIn() {
        ThemeActivity themes = openList();
        row(themes, 0, R.id.limited).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        IntentForResult login = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(201, login.requestCode);
    }

    @Test
    public void downloadUseAndRemoveATheme() {
        // Signs in before the list opens, so the download goes ahead instead of asking for
        // sign-in.
        MeTab.signIn("tess@example.com");
        ThemeActivity themes = openList();
        assertTrue(row(themes, 3, R.id.selected).isShown());
        // The skin in row 0, kept to compare with the preview title and with the current theme
        // later.
        ThemeInfo skin = themes.themeAdapter.getItem(0);
        row(themes, 0, 0).performClick();
        ThemeDescActivity preview = AppHost.openStarted(ThemeDescActivity.class);
        assertEquals(skin.getThemeName(), ((TextView) preview.findViewById(R.id.title_text)).getText().toString());
        TextView button = (TextView) preview.findViewById(R.id.bottom_text);
        assertEquals(preview.getString(R.string.theme_download_free), button.getText().toString());

        // The first tap downloads the skin and the button turns to use; the second tap applies it
        // and the button turns to in use.
        preview.findViewById(R.id.bottom_layout).performClick();
        waitForText(button, R.string.theme_use);
        preview.findViewById(R.id.bottom_layout).performClick();
        waitForText(button, R.string.theme_in_use);
        assertEquals(skin, ThemeManager.getInstance().getCurrentTheme());
        // Filling colour three now comes from the skin's colour string instead of the resource,
        // and the background is a bitmap.
        assertEquals(Color.parseColor(skin.getFillingColor3()),
                ITheme.getFillingColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
        assertTrue(ITheme.getThemeDrawable(ITheme.ThemeDrawable.background) instanceof BitmapDrawable);
        assertTrue(row(themes, 0, R.id.selected).isShown());

        // Using the default theme from row 3 clears the current theme, and ITheme falls back to
        // the resource colour.
        row(themes, 3, R.id.use).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ITheme.isDefaultTheme();
            }
        });
        assertNull(ThemeManager.getInstance().getCurrentTheme());
        assertEquals(themes.getResources().getColor(R.color.public_dividing_line_color),
                ITheme.getFillingColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
    }
}
