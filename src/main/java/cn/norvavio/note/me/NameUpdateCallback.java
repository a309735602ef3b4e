/*
 * Reply handler for a nickname upload. onStart hides the loading dialog and calls
 * AccountInfoSettingActivity.updateProfile with 275 and the name; onError posts
 * NameUpdateFailRunnable through EventCenter.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.material.LoadingDialogHelper;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class NameUpdateCallback extends NoOpListener<Void> {

    final AccountInfoSettingActivity activity;
    final String name;

    NameUpdateCallback(AccountInfoSettingActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onStart() {
        LoadingDialogHelper.dismiss();
        AccountInfoSettingActivity.updateProfile(this.activity, 275, this.name);
    }

    /**
     * On error the loading dialog is hidden by NameUpdateFailRunnable, not here.
     */
    @Override
    public void onError(int status, String error) {
        EventCenter.getInstance().post(new NameUpdateFailRunnable(this));
    }
}
