/*
 * Releases the latch that DoubleCheckTask.runDoubleCheck waits on once the note service reports
 * either start or error. With a count of one, whichever comes first frees the waiting thread, and
 * a later countDown changes nothing.
 */
package cn.norvavio.note.login.web;

import java.util.concurrent.CountDownLatch;

import cn.norvavio.note.noteservice.callback.NoOpListener;

class DoubleCheckCallback extends NoOpListener<Void> {
  final DoubleCheckTask task;
  final CountDownLatch latch;

  DoubleCheckCallback(DoubleCheckTask task, CountDownLatch latch) {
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
