/*
 * Slide listener on the title bar: it copies the slide alpha onto the title text, and reports
 * scrolling only when the adapter exists and the container callback allows dragging.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.base.SlideListener;

class TitleAlphaListener implements SlideListener {

    final NoteListFragment fragment;

    TitleAlphaListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(float alpha) {
        fragment.titleText.setAlpha(alpha);
    }

    @Override
    public boolean isScrolling() {
        return fragment.adapter == null ? false : fragment.containerCallback.canDrag();
    }
}
