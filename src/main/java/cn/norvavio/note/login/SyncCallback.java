/*
 * Error-only listener for the share-enable call: an error clears the waiter's syncing flag and
 * finishes the login anyway.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.noteservice.callback.NoOpListener;

class SyncCallback extends NoOpListener<Void> {
    final SyncLoginWaiter waiter;

    SyncCallback(SyncLoginWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        waiter.syncing = false;
        waiter.finishLogin();
    }
}
