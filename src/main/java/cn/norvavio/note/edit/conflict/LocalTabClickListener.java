/*
 * Switches the conflict view to the local tab only while the cloud tab is selected. It clears the
 * shared flag, flips the tab selections and shows getCloudText(), the plain text of the open note.
 */
package cn.norvavio.note.edit.conflict;

import android.view.View;
import android.widget.TextView;

class LocalTabClickListener implements View.OnClickListener {
    final ConflictViewUpdateListener owner;
    final View cloudTab;
    final View localTab;
    final TextView contentView;

    LocalTabClickListener(ConflictViewUpdateListener owner, View cloudTab, View localTab, TextView contentView) {
        this.owner = owner;
        this.cloudTab = cloudTab;
        this.localTab = localTab;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View v) {
        if (owner.owner.useCloudVersion) {
            owner.owner.useCloudVersion = false;
            cloudTab.setSelected(false);
            localTab.setSelected(true);
            contentView.setText(owner.owner.getCloudText());
        }
    }
}
