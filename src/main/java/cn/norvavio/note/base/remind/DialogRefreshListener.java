/*
 * Calls the dialog's refreshState on every wheel selection and ignores the index.
 */
package cn.norvavio.note.base.remind;

class DialogRefreshListener implements WheelListener {

    final RemindDialog dialog;

    DialogRefreshListener(RemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int index) {
        dialog.refreshState();
    }
}
