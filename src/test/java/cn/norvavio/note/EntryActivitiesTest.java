/*
 * Checks two entry screens with Robolectric: the camera permission request that a screen starts
 * through PermissionUtils, and the info bridge that another app opens to learn this app's version,
 * channel and signed-in user. requestCamera starts the request from a host screen, builds the
 * handler activity from the captured intent and returns it, so each test feeds the handler its
 * permission result by hand. askBridge builds the bridge from an intent naming the asker and picks
 * the bridge's reply out of the broadcasts the app has sent.
 */
package cn.norvavio.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;

import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.me.MeTab;
import cn.norvavio.note.me.PrivacyPolicyActivity;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The screens other screens and other apps open: the permission request and the info bridge. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivitiesTest {

    /** Asks for the camera from a screen, as the editor and the account screen do. */
    private static PermissionHandleActivity requestCamera(Activity screen) {
        // While the camera is not granted the call returns false and instead starts the handler
        // for a result, with request code 2.
        assertFalse(PermissionUtils.checkAndRequestPermission(screen, Manifest.permission.CAMERA, true));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        // Robolectric launches nothing itself, so the handler is built from the captured intent
        // and set up, which makes it ask the system for the permission.
        PermissionHandleActivity handler = Robolectric.buildActivity(PermissionHandleActivity.class,
                request.intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(handler).getLastRequestedPermission().requestedPermissions[0]);
        return handler;
    }

    /**
     * Runs the same request twice from one screen: a denial leads through a dialog to the app's
     * settings page and finishes the handler, and a grant is reported back in the result intent.
     */
    @Test
    public void permissionRequestDeniedOffersTheSettingsGrantedAnswers() {
        Activity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();

        PermissionHandleActivity denied = requestCamera(screen);
        denied.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        // On denial the handler shows a dialog whose positive button opens this app's details page
        // in the system settings, which the shadow application records as started.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        AppHost.settle();
        Intent settings = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.norvavio.note", settings.getDataString());
        assertTrue(denied.isFinishing());

        PermissionHandleActivity granted = requestCamera(screen);
        // Granted in the shadow first, so that the final check sees the permission the handler
        // reports.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        granted.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent result = shadowOf(granted).getResultIntent();
        assertTrue(PermissionUtils.isPermissionConfirmRequest(result));
        // The default of -1 makes a missing extra fail instead of passing as PERMISSION_GRANTED.
        assertEquals(PackageManager.PERMISSION_GRANTED, result.getIntExtra("KEY_PERMISSION_GRANT_STATUS", -1));
        // Now that the permission is held, the check answers true and starts nothing.
        assertTrue(PermissionUtils.checkAndRequestPermission(screen, Manifest.permission.CAMERA, true));
    }

    /** Asks the info bridge as the named app does, and gives the bridge's reply. */
    private static Intent askBridge(String asker) {
        // Setting the bridge up is enough for it to answer; the asker's package travels in
        // FROM_PACKAGE.
        Robolectric.buildActivity(WPSBridge.class, new Intent("cn.norvavio.note.GET_INFO")
                .setClass(AppHost.app(), WPSBridge.class).putExtra("FROM_PACKAGE", asker)).setup();
        Intent reply = null;
        // The shadow keeps every broadcast sent during the test, so the loop keeps the last reply,
        // the one to this call; with no reply it returns null.
        for (Intent sent : shadowOf(AppHost.app()).getBroadcastIntents()) {
            if ("cn.norvavio.note.GET_INFO_RESPONSE".equals(sent.getAction())) {
                reply = sent;
            }
        }
        return reply;
    }

    /**
     * Asks the bridge twice for the same app: once while that app is not installed, and once after
     * it is installed with this app's signature.
     */
    @Test
    public void bridgeAnswersTheAskingAppAndGivesTheUserOnlyToAnAppSignedLikeThisOne() {
        // A user is signed in through the bound note service so there is a user id the bridge
        // could give.
        AppHost.bindNoteService();
        MeTab.signIn("bridge@example.com");

        Intent reply = askBridge("org.example.office");
        assertEquals("org.example.office", reply.getPackage());
        assertEquals("1.8.3", reply.getStringExtra("VERSION_NAME"));
        assertEquals("cn00576", reply.getStringExtra("CHANNEL"));
        // The asking package is not installed yet, so the reply carries the version and channel
        // but an empty user id.
        assertEquals("", reply.getStringExtra("USER_ID"));

        // This app's own package and the asker get the same signature; after that the same
        // question is answered with the current user's id.
        Signature key = new Signature("0102");
        ShadowPackageManager packages = shadowOf(AppHost.app().getPackageManager());
        packages.getInternalMutablePackageInfo(AppHost.app().getPackageName()).signatures = new Signature[] {key};
        PackageInfo office = new PackageInfo();
        office.packageName = "org.example.office";
        office.signatures = new Signature[] {key};
        packages.installPackage(office);
        assertEquals(NoteServiceManager.getInstance().getCurrentUser().getUserId(),
                askBridge("org.example.office").getStringExtra("USER_ID"));
    }
}
