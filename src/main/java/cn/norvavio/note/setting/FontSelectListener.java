package cn.norvavio.note.setting;

import cn.norvavio.note.base.material.MaterialSelectListener;

/**
 * Line spacing seek bar: the tick index becomes the spacing rank.
 */
class FontSelectListener implements MaterialSelectListener {
    final FontSettingActivity activity;

    FontSelectListener(FontSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The progress value is ignored, and only the tick index reaches the activity.
     */
    @Override
    public void onBubbleChanged(int rank, int progress) {
        this.activity.setSpacingRank(rank);
    }
}
