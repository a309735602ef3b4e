/*
 * The completion step for CancelListener. It ignores the Boolean result, even null, and opens the
 * owner's main activity.
 */
package cn.norvavio.note.base;

class CancelResultCallback implements ResultCallback<Boolean> {
    final CancelListener host;

    CancelResultCallback(CancelListener listener) {
        host = listener;
    }

    @Override
    public void onResult(Boolean result) {
        host.owner.openMainActivity();
    }
}
