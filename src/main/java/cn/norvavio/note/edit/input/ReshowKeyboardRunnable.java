/*
 * Posted by InputMethodChangeReceiver. It re-requests the keyboard for the receiver's view, and
 * passing no callback clears any stored afterShown.
 */
package cn.norvavio.note.edit.input;

class ReshowKeyboardRunnable implements Runnable {

    final InputMethodChangeReceiver receiver;

    ReshowKeyboardRunnable(InputMethodChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        InputMethodHelper.showKeyboard(receiver.v);
    }

}
