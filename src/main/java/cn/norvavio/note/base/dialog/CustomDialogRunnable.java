/*
 * Wraps a call to CustomDialog.dismissInternal so that it can be run as a Runnable.
 */
package cn.norvavio.note.base.dialog;

class CustomDialogRunnable implements Runnable {
    CustomDialogRunnable(CustomDialog dialog) {
        this.dialog = dialog;
    }
    private final CustomDialog dialog;
    
    @Override
    public void run() {
        dialog.dismissInternal();
    }
}
