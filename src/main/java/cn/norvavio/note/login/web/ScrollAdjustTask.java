/*
 * Scrolls the verify dialog so the submit button and its margin fit inside the scroll view, using
 * screen positions stored earlier.
 */
package cn.norvavio.note.login.web;

class ScrollAdjustTask implements Runnable
{
    final VerifyDialog dialog;
    
    ScrollAdjustTask(VerifyDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void run()
    {
        int bottom = dialog.scrollLocation[1] + dialog.scrollView.getHeight();
        // Example: a scroll view with top 100 and height 800, and a button with top 850, height
        // 100 and margin 30, give 900 - 980 = -80. The view then scrolls to y 80, unless it is
        // already scrolled that far.
        int offset = bottom - (dialog.enableButtonLocation[1] + dialog.enableButton.getHeight() + dialog.buttonBottomMargin);
        if (offset < 0)
        {
            if (dialog.scrollView.getScrollY() < Math.abs(offset))
            {
                dialog.scrollView.smoothScrollTo(0, Math.abs(offset));
            }
        }
    }
}
