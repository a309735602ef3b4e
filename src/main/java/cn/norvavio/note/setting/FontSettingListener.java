package cn.norvavio.note.setting;

import cn.norvavio.note.base.material.MaterialSelectListener;

/**
 * Font size seek bar: the tick index becomes the font size rank.
 */
class FontSettingListener implements MaterialSelectListener {
    final FontSettingActivity activity;

    FontSettingListener(FontSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The progress value is ignored, and only the tick index reaches the activity.
     */
    @Override
    public void onBubbleChanged(int rank, int progress) {
        this.activity.setFontSizeRank(rank);
    }
}
