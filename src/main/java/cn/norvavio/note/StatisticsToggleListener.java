/*
 * Stores the consent check box state in ALLOW_STATISTICS on every change. FIRST_START stays true
 * until the start button leads to applyStatusBarColor, and that method keeps a false set here and
 * writes true otherwise.
 */
package cn.norvavio.note;

import android.widget.CompoundButton;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;

class StatisticsToggleListener implements CompoundButton.OnCheckedChangeListener {
    final StartActivity activity;

    StatisticsToggleListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            PersistentsMgr.getInstance().putBoolean(PersistentPublicKeys.ALLOW_STATISTICS,
                    true);
        } else {
            PersistentsMgr.getInstance().putBoolean(PersistentPublicKeys.ALLOW_STATISTICS,
                    false);
        }
    }
}
