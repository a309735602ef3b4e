/*
 * Checks the dialog a BaseActivity shows when the not-logged-in broadcast arrives, using
 * PrivacyPolicyActivity as the screen. prompt sends the broadcast, settles and returns the latest
 * dialog, which must be showing. The negative button must start MainActivity. A second prompt's
 * positive button must start LoginActivity for the not-logged-in case on a fresh task.
 */
package cn.norvavio.note.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.me.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The not-signed-in prompt that every screen shows when the note service says so. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static Dialog prompt() {
        AppHost.app().sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.USER_NOT_LOGIN"));
        AppHost.settle();
        // getLatestDialog returns the most recent dialog, so the second prompt gets its own new
        // dialog rather than the first one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void notSignedInPromptOffersSignInOrMain() {
        AppHost.bindNoteService();
        BaseActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();

        prompt().findViewById(R.id.dialog_button_negative).performClick();
        AppHost.settle();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.norvavio.note.main.MainActivity", main.getComponent().getClassName());

        prompt().findViewById(R.id.dialog_button_positive).performClick();
        AppHost.settle();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.norvavio.note.login.LoginActivity", login.getComponent().getClassName());
        assertEquals("LOGIN_TYPE_USER_NOT_LOGIN", login.getStringExtra("type"));
        // getFlags is compared for equality, so any flag beyond NEW_TASK and CLEAR_TASK makes the
        // test fail.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
