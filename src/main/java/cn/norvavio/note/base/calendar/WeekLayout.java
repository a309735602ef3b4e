/*
 * A horizontally paged week strip built from three reused seven-column RecyclerViews. Position
 * 1000 is the current week, and other weeks are offset by the number of Sundays between the date
 * and now. The selection listener reaches every page's adapter; unlike the month pages, these
 * pages have no side padding.
 */
package cn.norvavio.note.base.calendar;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.LayoutRes;

import java.util.ArrayList;
import java.util.Calendar;

public class WeekLayout extends FrameLayout
{
  private BaseViewPager viewPager;
  ArrayList<RecyclerView> pages = new ArrayList();
  DateListener onSelectListener;

  public WeekLayout(Context context)
  {
    this(context, null);
  }

  public WeekLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WeekLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, LayoutRes.caldendar_week_layout, this);
  }

  private void refreshPage(int position) {
    RecyclerView page = ((WeekPagerAdapter)this.viewPager.getAdapter()).getWeekView(position);
    ((WeekAdapter)page.getAdapter()).updateToday();
  }

  // The three pages are reused cyclically around the start position 1000
  final RecyclerView getPageForPosition(int position)
  {
    // Example: position 1001 maps to page 1, and 998 also maps to page 1 after the negative
    // correction (-2 + 3).
    int pageIndex = (position - 1000) % this.pages.size();
    if (pageIndex < 0) {
      pageIndex = (pageIndex + this.pages.size()) % this.pages.size();
    }
    return (RecyclerView)this.pages.get(pageIndex);
  }

  private void initPages() {
    for (int i = 0; i < 3; i++) {
      RecyclerView recyclerView = new RecyclerView(getContext());
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
      recyclerView.setAdapter(new WeekAdapter(recyclerView));
      recyclerView.setOverScrollMode(2);
      this.pages.add(recyclerView);
    }
    WeekPagerAdapter adapter = new WeekPagerAdapter(this);
    this.viewPager.setAdapter(adapter);
    this.viewPager.setCurrentItem(1000);
    this.viewPager.setOnPageChangeListener(new WeekPageListener(this));
    // One off-screen page per side keeps at most three pages live, matching the three reused
    // views.
    this.viewPager.setOffscreenPageLimit(1);
  }

  public void refreshCurrentPage() {
    refreshPage(this.viewPager.getCurrentItem());
  }

  public void refreshAdjacentPages() {
    int currentPosition = this.viewPager.getCurrentItem();
    refreshPage(currentPosition);
    refreshPage(currentPosition - 1);
    refreshPage(currentPosition + 1);
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.viewPager = ((BaseViewPager)findViewById(IdResources.view_pager));
    initPages();
  }

  public void setOnSelectListener(DateListener onSelectListener)
  {
    this.onSelectListener = onSelectListener;
    // Each reused page gets the listener, since any of them can become the current week.
    for (RecyclerView page : this.pages) {
      ((WeekAdapter)page.getAdapter()).setDateListener(onSelectListener);
    }
  }

  public void setSelectDate(Calendar calendar) {
    // Example: a date after the coming Sunday but before the next one gives 1, so position 1001
    // and page index 1; a date earlier in this week with no Sunday in between gives 0.
    int delta = CalendarUtils.sundaysBetween(calendar, Calendar.getInstance());
    if (delta + 1000 != this.viewPager.getCurrentItem()) {
      this.viewPager.setCurrentItem(delta + 1000, false);
    }
    delta += 1000;
    RecyclerView currentPage = getPageForPosition(delta);
    ((WeekAdapter)currentPage.getAdapter()).setSelectedDate(calendar);
  }
}
