/*
 * Opens the login activity when the carried flag is true and the main activity when it is false.
 */
package cn.norvavio.note.theme;

class PreviewStateRunnable implements Runnable {
    final PreviewStateCallback owner;
    final Boolean isVisible;

    PreviewStateRunnable(PreviewStateCallback owner, Boolean isVisible) {
        this.owner = owner;
        this.isVisible = isVisible;
    }

    @Override
    public void run() {
        // The flag is unboxed here, so a null value would throw NullPointerException.
        if (isVisible) {
            owner.activity.openLoginActivity();
        } else {
            owner.activity.openMainActivity();
        }
    }
}
