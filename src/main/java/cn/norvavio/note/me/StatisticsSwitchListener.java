/*
 * Switch listener on the privacy policy screen that stores every checked change under
 * ALLOW_STATISTICS in PersistentsMgr. A setChecked call in code that changes the state also
 * triggers a write.
 */
package cn.norvavio.note.me;

import android.widget.CompoundButton;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;

class StatisticsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final PrivacyPolicyActivity activity;

    StatisticsSwitchListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PersistentsMgr.getInstance().putBoolean(PersistentPublicKeys.ALLOW_STATISTICS, isChecked);
    }
}
