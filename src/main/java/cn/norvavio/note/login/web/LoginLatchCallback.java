/*
 * Releases a one-count latch when the note service call starts or fails, which unblocks the
 * background login task waiting in checkLoginStatus. Other callbacks are inherited from
 * NoOpListener unchanged.
 */
package cn.norvavio.note.login.web;

import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.concurrent.CountDownLatch;

class LoginLatchCallback extends NoOpListener<Void> {
    final OauthTokenLoginTask task;
    final CountDownLatch latch;

    LoginLatchCallback(OauthTokenLoginTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    public void onStart() {
        super.onStart();
        this.latch.countDown();
    }

    public void onError(int errorCode, String message) {
        super.onError(errorCode, message);
        this.latch.countDown();
    }
}
