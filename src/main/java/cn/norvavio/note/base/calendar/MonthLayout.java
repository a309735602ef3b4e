/*
 * A horizontally paged month grid built from three reused seven-column RecyclerViews. Pager
 * position 1000 is the current month, and other months sit at 1000 plus their month distance from
 * now. CalendarView scrolls it vertically, either directly or through the Scroller driven by
 * computeScroll, and sets a clip height so it only draws above the bottom layout. The date
 * listener is handed to every page's adapter.
 */
package cn.norvavio.note.base.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cn.norvavio.note.base.DimensionResources;
import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.LayoutRes;

import java.util.ArrayList;
import java.util.Calendar;

public class MonthLayout extends FrameLayout
{
  private BaseViewPager viewPager;
  ArrayList<RecyclerView> pages = new ArrayList();
  /**
   * -1 means no clip; any other value is a height in content coordinates.
   */
  private int clipHeight = -1;
  DateListener onSelectListener;
  Scroller scroller;

  public MonthLayout(Context context)
  {
    this(context, null);
  }

  public MonthLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MonthLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.scroller = new Scroller(context);
    inflate(context, LayoutRes.calendar_month_layout, this);
  }

  private void refreshPage(int position) {
    RecyclerView page = ((MonthPagerAdapter)this.viewPager.getAdapter()).getMonthView(position);
    ((MonthAdapter)page.getAdapter()).updateToday();
  }

  // The three pages are reused cyclically around the start position 1000
  final RecyclerView getPageForPosition(int position)
  {
    // Example: position 999 gives -1 % 3 = -1, which is corrected to 2; position 1004 gives 1.
    int pageIndex = (position - 1000) % this.pages.size();
    if (pageIndex < 0) {
      pageIndex = (pageIndex + this.pages.size()) % this.pages.size();
    }
    return (RecyclerView)this.pages.get(pageIndex);
  }

  private void initPages() {
    int padding = getResources().getDimensionPixelOffset(DimensionResources.calendar_padding);
    for (int i = 0; i < 3; i++) {
      RecyclerView recyclerView = new RecyclerView(getContext());
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
      recyclerView.setAdapter(new MonthAdapter(recyclerView));
      recyclerView.setOverScrollMode(2);
      recyclerView.setPadding(padding, 0, padding, 0);
      this.pages.add(recyclerView);
    }
    MonthPagerAdapter adapter = new MonthPagerAdapter(this);
    this.viewPager.setAdapter(adapter);
    this.viewPager.setCurrentItem(1000);
    // With one page kept on each side, at most three pages are live, matching the three reused
    // views.
    this.viewPager.setOffscreenPageLimit(1);
    this.viewPager.setOnPageChangeListener(new MonthPageListener(this));
    adapter.notifyDataSetChanged();
  }

  public void refreshCurrentPage() {
    refreshPage(this.viewPager.getCurrentItem());
  }

  public void scrollByY(int dy) {
    // Uses the scroller's default duration; postInvalidate starts the computeScroll frames that
    // apply it.
    this.scroller.startScroll(0, getScrollY(), 0, dy);
    postInvalidate();
  }

  public void refreshAdjacentPages() {
    int currentPosition = this.viewPager.getCurrentItem();
    refreshPage(currentPosition);
    // The two neighbours use the other two reused pages, so all three get updated.
    refreshPage(currentPosition - 1);
    refreshPage(currentPosition + 1);
  }

  public boolean isScrollFinished() {
    return this.scroller.isFinished();
  }

  public void computeScroll()
  {
    // Each frame applies the scroller's current offset and asks for another frame until the scroll
    // finishes, which isScrollFinished reports to CalendarView.
    if (this.scroller.computeScrollOffset()) {
      scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
      postInvalidate();
    }
  }

  protected void dispatchDraw(Canvas canvas)
  {
    canvas.save();
    if (-1 != this.clipHeight) {
      // The canvas is already shifted by scrollY here, so with scrollY 80 and margin 40, a clip
      // height of 120 shows the 40 px above the bottom layout.
      canvas.clipRect(0, 0, getWidth(), this.clipHeight);
    }
    super.dispatchDraw(canvas);
    // restore removes the clip, so it does not affect drawing after the children.
    canvas.restore();
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.viewPager = ((BaseViewPager)findViewById(IdResources.view_pager));
    // initPages needs the pager to be looked up first.
    initPages();
  }

  public void setClipHeight(int clipHeight) {
    this.clipHeight = clipHeight;
    invalidate();
  }

  public void setOnSelectListener(DateListener onSelectListener) {
    this.onSelectListener = onSelectListener;

    // Every reused page gets the listener, since any of them can become the current month.
    for (RecyclerView page : this.pages)  {
      ((MonthAdapter)page.getAdapter()).setDateListener(onSelectListener);
    }
  }

  public void setSelectDate(Calendar calendar) {
    // Example: a date two months back gives -2, so the position is 998 and the page index is 1.
    int delta = CalendarUtils.monthsBetween(calendar, Calendar.getInstance());
    if (delta + 1000 != this.viewPager.getCurrentItem()) {
      // Jumps without animation, and only when the position differs.
      this.viewPager.setCurrentItem(delta + 1000, false);
    }
    delta += 1000;
    RecyclerView currentPage = getPageForPosition(delta);
    ((MonthAdapter)currentPage.getAdapter()).setSelectedDate(calendar);
  }

  public void setViewPagerBackgroundColor(int color) {
    this.viewPager.setBackgroundColor(color);
  }

  public void setVisibility(int visibility)
  {
    super.setVisibility(visibility);
    // Hiding queues a MonthScrollStopper on the UI thread rather than running it immediately.
    if (visibility == View.INVISIBLE)
      post(new MonthScrollStopper(this));
  }
}
