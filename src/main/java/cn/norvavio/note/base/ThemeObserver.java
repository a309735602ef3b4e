/*
 * Theme-change callback that reapplies its BaseActivity's status bar color, then calls its
 * attachPasscodeView hook.
 */
package cn.norvavio.note.base;

class ThemeObserver implements DoneCallback{

    final BaseActivity activity;

    ThemeObserver(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDone() {
        this.activity.applyStatusBarColor();
        this.activity.attachPasscodeView();
    }
}
