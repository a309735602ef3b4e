package cn.norvavio.note.edit.ui.pic.photoview;

/**
 * Told by PhotoPagerAdapter which page is current and how many there are.
 */
public interface PhotoPageListener {
    /**
     * currentIndex is zero-based, from 0 to totalCount - 1.
     */
    void onPageSelected(int currentIndex, int totalCount);
}
