package cn.norvavio.note.login.web;

import java.util.concurrent.CountDownLatch;

import cn.norvavio.note.noteservice.callback.NoOpListener;

/**
 * Releases the latch that RegisterTask.runRegister waits on once the note service reports either
 * start or error. With a count of one, whichever comes first frees the waiting thread, and a later
 * countDown changes nothing.
 */
class RegisterCallback extends NoOpListener<Void> {
  final RegisterTask task;
  final CountDownLatch latch;

  RegisterCallback(RegisterTask task, CountDownLatch latch) {
    this.task = task;
    this.latch = latch;
  }

  @Override
  public void onStart() {
    super.onStart();
    latch.countDown();
  }

  @Override
  public void onError(int statusCode, String message) {
    super.onError(statusCode, message);
    latch.countDown();
  }
}
