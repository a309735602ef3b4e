/*
 * Runs a Google sign-in behind a progress layout. onCreate starts a new controller,
 * onActivityResult forwards results to it, and ActivityLoginCallback finishes the screen with the
 * outcome. onDestroy disconnects the controller, dropping its client and callback.
 */
package cn.norvavio.note.login.third.en.google;

import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.R;

public class GoogleSignInActivity extends BaseActivity {
    GoogleSignInController controller;
    SignInCallback callback = new ActivityLoginCallback(this);
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_material_circle_progress_layout);
        controller = new GoogleSignInController();
        controller.signIn(this,callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.disconnect();
    }


}
