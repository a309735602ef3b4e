/*
 * Posted by ThirdLoginCallback on success; it finishes the login activity with the returned user
 * id through finishWithResult.
 */
package cn.norvavio.note.login;

class DeliverResultRunnable implements Runnable {

    final ThirdLoginCallback callback;
    final String result;

    DeliverResultRunnable(ThirdLoginCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.fragment.finishWithResult(result);
    }
}
