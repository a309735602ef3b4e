/*
 * Keeps the group screen in step with the adapter's selection mode. While selecting, the title
 * switches to the edit text, pull-to-refresh is disabled and the bottom group panel is shown;
 * leaving selection reverses all three. Each position change also records a statistics event
 * tagged with the fragment's trigger source.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.base.recyclerview.OnSelectionListener;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.R;

import org.json.JSONObject;

class GroupSettingsListener implements OnSelectionListener {
    final GroupFragment fragment;

    GroupSettingsListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged() {
        if (fragment.adapter.isSelecting()) {
            fragment.titleText.setText(R.string.group_edit);
            fragment.refreshLayout.setEnabled(false);
            fragment.activity.getBottomPanel().showGroupPanel(fragment);
        } else {
            fragment.titleText.setText(R.string.group);
            fragment.refreshLayout.setEnabled(true);
            fragment.activity.getBottomPanel().hidePanels();
        }

        // The back button visibility is recomputed after either branch, and the more button fades
        // out while selecting.
        fragment.updateBackButtonVisibility();

        ViewAnimator.animateAlpha(fragment.moreButton, !fragment.adapter.isSelecting());
    }

    @Override
    public void onPositionChanged(int position) {
        // Any Throwable raised while building or sending the event is swallowed, so statistics
        // never interrupt the UI.
        try {
            JSONObject object = new JSONObject();
            object.put("from", GroupFragment.triggerSource);
            object.put("action", "change");
            Statistics.recordEventWithData(object, "note_group_setting");
        } catch (Throwable e) {
        }
    }
}
