package cn.norvavio.note.edit.ui.pic.photoview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One PhotoViewFragment per picture of the note. The page the viewer was opened on animates in
 * from, and back out to, its place in the editor; the others fade.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private final String foldPath;
    private final List<String> picPaths;
    private final int marginLeft;
    private final int marginTop;
    private final int startIndex;
    private int currentIndex;
    private PhotoPageListener pageListener;

    public PhotoPagerAdapter(Context context, String foldPath, List<String> picPaths, int marginLeft, int marginTop, int startIndex) {
        // The context must be a FragmentActivity, or this cast throws.
        super(((FragmentActivity) context).getSupportFragmentManager());
        this.foldPath = foldPath;
        this.picPaths = picPaths;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.startIndex = startIndex;
        // currentIndex starts at the opened page, so getItem calls made before any selection can
        // mark that page.
        this.currentIndex = startIndex;
    }

    @Override
    public Fragment getItem(int position) {
        // A page that left the kept range is rebuilt here. If currentIndex has moved by then, a
        // rebuilt start page no longer animates.
        PhotoViewFragment fragment = PhotoViewFragment.newInstance(this.foldPath, this.picPaths.get(position), position, this.marginLeft, this.marginTop);
        // Only the first page shown, while it is current, knows its place in the editor.
        boolean openedOn = position == this.startIndex && position == this.currentIndex;
        fragment.setAnimateIn(openedOn);
        fragment.setAnimateBack(openedOn);
        return fragment;
    }

    @Override
    public int getCount() {
        // The list is held, not copied, so changing it changes the page count.
        return this.picPaths.size();
    }

    /**
     * The listener is told the current page at once, so the page number shows from the start.
     */
    public void setPageListener(PhotoPageListener listener) {
        this.pageListener = listener;
        if (listener != null) {
            listener.onPageSelected(this.currentIndex, getCount());
        }
    }

    void onPageSelected(int position) {
        // The new page is recorded first, so later getItem calls compare against it.
        this.currentIndex = position;
        if (this.pageListener != null) {
            this.pageListener.onPageSelected(position, getCount());
        }
    }
}
