/*
 * Switches the conflict view to the cloud tab if it is not already selected. It sets the shared
 * flag, flips the two tab selections and shows getLocalText(), the text read from the file at
 * localPath.
 */
package cn.norvavio.note.edit.conflict;

import android.view.View;
import android.widget.TextView;

class CloudTabClickListener implements View.OnClickListener {
    final ConflictViewUpdateListener owner;
    final View cloudTab;
    final View localTab;
    final TextView contentView;

    CloudTabClickListener(ConflictViewUpdateListener owner, View cloudTab, View localTab, TextView contentView) {
        this.owner = owner;
        this.cloudTab = cloudTab;
        this.localTab = localTab;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab that is already selected does nothing.
        if (!owner.owner.useCloudVersion) {
            owner.owner.useCloudVersion = true;
            cloudTab.setSelected(true);
            localTab.setSelected(false);
            contentView.setText(owner.owner.getLocalText());
        }
    }
}
