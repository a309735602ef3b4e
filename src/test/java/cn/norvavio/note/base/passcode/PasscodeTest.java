/*
 * Drives the passcode lock through its screens. The tests set a code from the Me tab's toggle,
 * lock MainActivity by sending it to the background and back, unlock it, and turn the code off.
 * They also clear a forgotten code after the sign-in check. enter types a string on a screen's
 * number keys, with '<' for the delete key, and locked reports whether the keypad indicator is on
 * screen. Each test first sets a code through openWithPasscode, and the After method stores a
 * value again after every test.
 */
package cn.norvavio.note.base.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.me.MeTab;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    /**
     * KEYS is indexed by digit, so KEYS[digit - '0'] maps '0' to '9' to their key ids. Any
     * character other than a digit or '<' falls outside the array.
     */
    private static final int[] KEYS = {R.id.home_number_0, R.id.home_number_1, R.id.home_number_2,
            R.id.home_number_3, R.id.home_number_4, R.id.home_number_5, R.id.home_number_6,
            R.id.home_number_7, R.id.home_number_8, R.id.home_number_9};

    /** The stored code is cached for the process, which outlives this test in Robolectric. */
    @After
    public void turnOff() {
        PasscodeStorage.setPasscode("NULL_CODE_VALUE");
    }

    private static void enter(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            activity.findViewById(digit == '<' ? R.id.home_number_del : KEYS[digit - '0']).performClick();
        }
    }

    private static boolean locked(Activity activity) {
        View keypad = activity.findViewById(R.id.passcode_indicator_layout);
        // A layout without the keypad gives null, which counts as unlocked. isShown is also false
        // when any parent is hidden.
        return keypad != null && keypad.isShown();
    }

    /** Sets the code through the Me tab's toggle; a second entry that differs starts over. */
    private static ActivityController<MainActivity> openWithPasscode(String code) {
        ActivityController<MainActivity> main = MeTab.open();
        main.get().findViewById(R.id.password_toggle).performClick();
        PasscodeSetCodeActivity set = AppHost.openStarted(PasscodeSetCodeActivity.class);
        TextView hint = (TextView) set.findViewById(R.id.passcode_hint_text);
        enter(set, code);
        // The first full entry switches the hint to re-entering. Entering 0000 as the second entry
        // fails with a toast and starts over. code + code then supplies both entries in one call,
        // because the screen takes the digits one by one.
        assertEquals(set.getString(R.string.home_reenter_passcode), hint.getText().toString());
        enter(set, "0000");
        assertEquals(set.getString(R.string.home_passcode_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(set.getString(R.string.home_passcode_setting_password), hint.getText().toString());
        enter(set, code + code);
        assertTrue(set.isFinishing());
        assertTrue(PasscodeStorage.isPasscodeSet());
        // The toggle is checked only after MainActivity has been paused and resumed following the
        // set screen's finish.
        main.pause().resume();
        assertTrue(((CheckBox) main.get().findViewById(R.id.password_toggle)).isChecked());
        return main;
    }

    /** The app goes to the background and comes back. */
    private static void leaveAndReturn(ActivityController<MainActivity> main) {
        // A full stop and restart of MainActivity is what brings up the lock in both tests.
        main.pause().stop();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        main.restart().start().resume();
        AppHost.settle();
    }

    @Test
    public void setLockUnlockAndTurnOff() {
        ActivityController<MainActivity> controller = openWithPasscode("2580");
        MainActivity main = controller.get();
        assertFalse(locked(main));
        leaveAndReturn(controller);
        assertTrue(locked(main));
        enter(main, "2581");
        assertTrue(main.findViewById(R.id.passcode_wrong_hint_text).isShown());
        assertTrue(locked(main));
        // Trace of "259<8<<580": typing 2, 5 and 9 and deleting leaves 2, 5; then 8 is typed and
        // deleted with 5; then 5, 8 and 0 are typed. The digits left are 2, 5, 8, 0, which is the
        // code.
        enter(main, "259<8<<580");
        // Idling for one second lets the unlock finish before the test checks that the keypad is
        // gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(locked(main));

        main.findViewById(R.id.password_toggle).performClick();
        PasscodeTurnOffActivity off = AppHost.openStarted(PasscodeTurnOffActivity.class);
        enter(off, "2580");
        assertTrue(off.isFinishing());
        // The turn-off screen finishes with result code 1, not RESULT_OK (-1), after the right
        // code is entered.
        assertEquals(1, shadowOf(off).getResultCode());
        assertFalse(PasscodeStorage.isPasscodeSet());
    }

    /** "Forgot passcode" on the lock opens the sign-in check, which answers with an account id. */
    private static void answerSignInCheck(MainActivity main, String userId) {
        assertTrue(main.findViewById(R.id.passcode_delete_title_text).isShown());
        main.findViewById(R.id.passcode_delete_title_text).performClick();
        IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
        // Request code 111 and type LOGIN_TYPE_VERIFY identify the check. receiveResult then
        // delivers the answer as if the sign-in screen had returned RESULT_OK with result_user_id.
        assertEquals(111, check.requestCode);
        assertEquals("LOGIN_TYPE_VERIFY", check.intent.getStringExtra("type"));
        shadowOf(main).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("result_user_id", userId));
    }

    @Test
    public void forgottenPasscodeIsClearedOnlyForTheSignedInAccount() {
        ActivityController<MainActivity> controller = openWithPasscode("1357");
        MainActivity main = controller.get();
        // Signing in gives the app a current user, and only that user's id clears the code below.
        MeTab.signIn("lock@example.com");
        leaveAndReturn(controller);
        enter(main, "0000");
        // An id other than the signed-in user's makes the reset fail with a toast, and the lock
        // stays on.
        answerSignInCheck(main, "someone-else");
        assertEquals(main.getString(R.string.public_passcode_reset_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(locked(main));
        answerSignInCheck(main, NoteServiceManager.getInstance().getCurrentUser().getUserId());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(locked(main));
        assertFalse(PasscodeStorage.isPasscodeSet());
    }
}
