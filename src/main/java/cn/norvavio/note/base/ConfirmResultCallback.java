/*
 * The completion step for ConfirmClickListener. It ignores the Boolean result, even null, and
 * opens the owner's main activity.
 */
package cn.norvavio.note.base;

class ConfirmResultCallback implements ResultCallback<Boolean> {
    final ConfirmClickListener host;

    ConfirmResultCallback(ConfirmClickListener listener) {
        host = listener;
    }

    @Override
    public void onResult(Boolean result) {
        host.owner.openMainActivity();
    }
}
