package cn.norvavio.note.theme;

import android.support.v4.view.dm;

class PreviewPageChangeListener implements dm {
    final ThemeDescActivity activity;

    PreviewPageChangeListener(ThemeDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {

    }

    /**
     * The container is redrawn on every scroll step because the neighbouring pages are visible
     * outside the pager's own bounds.
     */
    @Override
    public void a(int i, float v, int i1) {
        activity.viewPagerContainer.invalidate();
    }

    @Override
    public void b(int state) {

    }

}
