/*
 * Settings row of the overflow popup: when there is any content, enters selection at the first
 * group and sets the trigger source to "button".
 */
package cn.norvavio.note.main.group;

import android.view.View;

class MorePopupSettingsListener implements View.OnClickListener {

    final GroupFragment owner;

    MorePopupSettingsListener(GroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.morePopup.dismiss();

        if (owner.adapter.getContentCount() > 0) {
            owner.adapter.enterSelection(0);
            GroupFragment.triggerSource = "button";
        }

    }

}
