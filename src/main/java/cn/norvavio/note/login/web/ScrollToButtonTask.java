/*
 * Posted to the scroll view so it runs after layout. It records the button and scroll view screen
 * positions, then asks the dialog to scroll.
 */
package cn.norvavio.note.login.web;

class ScrollToButtonTask implements Runnable
{
    final VerifyDialog dialog;
    
    ScrollToButtonTask(VerifyDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void run()
    {
        dialog.enableButton.getLocationOnScreen(dialog.enableButtonLocation);
        dialog.scrollView.getLocationOnScreen(dialog.scrollLocation);
        dialog.scrollToEnableButton();
    }
}
