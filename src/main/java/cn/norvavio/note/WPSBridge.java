/*
 * Answers a GET_INFO intent from another app by broadcasting this app's version code, version
 * name, channel and user id to the package named in FROM_PACKAGE, then closes at once. The window
 * is shrunk before the reply so the activity shows almost nothing.
 */
package cn.norvavio.note;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

public class WPSBridge extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureTinyWindow();
        replyWithInfo();
        // finish runs whether or not the action matched, so every launch ends here.
        finish();
    }

    private void configureTinyWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        // A one-by-one pixel window pinned top-left keeps the activity practically invisible.
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
    }

    private void replyWithInfo() {
        Intent intent = getIntent();
        if ("cn.norvavio.note.GET_INFO".equals(intent.getAction())) {
            String packageName = intent.getStringExtra("FROM_PACKAGE");
            Intent returnInfo = new Intent("cn.norvavio.note.GET_INFO_RESPONSE");
            // Restricting the broadcast to FROM_PACKAGE sends the reply only to the app that
            // asked.
            returnInfo.setPackage(packageName);
            returnInfo.putExtra("VERSION_CODE",
                    23);
            returnInfo.putExtra("VERSION_NAME",
                    "1.8.3");
            returnInfo.putExtra("CHANNEL",
                    "cn00576");
            final UserInfo user = NoteServiceManager.getInstance()
                    .getCurrentUser();
            // The user's id goes only to a named app that is signed with this app's key.
            boolean sameSigner = packageName != null && getPackageManager().checkSignatures(
                    getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
            // With no current user or a different signer, USER_ID is still sent, as an empty
            // string, so the receiver always finds the key.
            String userId = user == null || !sameSigner ? "" : user.getUserId();
            returnInfo.putExtra("USER_ID", userId);
            sendBroadcast(returnInfo);
        }
    }
}
