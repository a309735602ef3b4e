/*
 * A collapsible calendar: a month grid sits above a bottom layout whose top margin runs from
 * dayHeight, one row with the week pager shown, up to six rows showing the whole month. Touches
 * reach it through CalendarLinearLayout, which calls interceptTouchEvent and then
 * handleTouchEvent. While dragging, the margin and the month's vertical scroll move together so
 * the selected week stays in the visible top row. On release, a 300 ms spring animation settles at
 * either end, and the animating flag and month scroller make isBusy block touches meanwhile.
 */
package cn.norvavio.note.base.calendar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.DimensionResources;
import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.LayoutRes;

import java.util.Calendar;

public class CalendarView extends FrameLayout
{
  public static final String TAG = CalendarView.class.getSimpleName();
  /**
   * Shared by all instances and set from resources in bindViews; BottomMarginUpdateListener
   * compares animated margins with it.
   */
  static int dayHeight = 0;
  /**
   * Release distance in pixels that, together with the drag direction, decides between expanding
   * and collapsing.
   */
  private static int dragThreshold = 50;
  private int touchStartY;
  private ImageView dividingView;
  private View shadowView;
  MonthLayout monthLayout;
  WeekLayout weekLayout;
  BottomLayout bottomLayout;
  /**
   * Once set during a gesture, later moves keep intercepting without passing the 10 px start check
   * again.
   */
  private boolean intercepting;
  private Calendar today = Calendar.getInstance();
  boolean animating = false;
  private int dividerHeight;
  DateListener onSelectListener;
  Calendar selectedDate = Calendar.getInstance();
  private int lastX = 0;
  private int lastY = 0;
  /**
   * Y of the last event seen by either touch method; move steps in handleTouchEvent are measured
   * from it.
   */
  private int lastDragY = 0;
  /**
   * True when the gesture began below the divider at the top of the bottom layout.
   */
  private boolean dragArmed = false;
  private Rect bottomRect = new Rect();

  // Moves the bottom layout's top margin, clamped between the week row and the full month height.
  private void moveBottomLayout(int dy) { if (dy == 0) {
      return;
    }
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.bottomLayout.getLayoutParams();
    int newMargin = params.topMargin + dy;
    // Example with dayHeight 40: margin 60 and dy -30 gives 30, which is clamped to 40 with the
    // week view shown; once the margin is at 40, further upward steps return early.
    if (newMargin <= dayHeight) {
      if (params.topMargin <= dayHeight)
        return;
      newMargin = dayHeight;
      setWeekViewVisible(true);
    }
    if (newMargin >= getBottomLayoutMaxBottomMarginTop()) {
      if (params.topMargin >= getBottomLayoutMaxBottomMarginTop())
        return;
      newMargin = getBottomLayoutMaxBottomMarginTop();
    }
    // Leaving the collapsed position downward brings the month grid back.
    if ((dy > 0) && (params.topMargin == dayHeight))
     setWeekViewVisible(false);
    params.setMargins(0, newMargin, 0, 0);
    // This also fires MonthClipCallback, so the month clip follows the margin.
    this.bottomLayout.setLayoutParams(params);
  }

  private void bindViews() {
    // dayHeight must be read first, because the initial month scroll and margin below are derived
    // from it.
    dayHeight = getResources().getDimensionPixelOffset(DimensionResources.calendar_day_height);
    this.dividingView = ((ImageView)findViewById(IdResources.calendar_bottom_dividing_view));
    this.shadowView = findViewById(IdResources.calendar_bottom_shadow);
    this.monthLayout = ((MonthLayout)findViewById(IdResources.month_layout));
    this.weekLayout = ((WeekLayout)findViewById(IdResources.week_layout));
    this.bottomLayout = ((BottomLayout)findViewById(IdResources.bottom_layout));
    this.bottomLayout.setCallback(new MonthClipCallback(this));
    this.monthLayout.setVisibility(View.VISIBLE);
    // Starts collapsed: the month is scrolled so the selected week's row is at the top, the margin
    // is one row and the week pager is shown.
    this.monthLayout.scrollBy(0, getMonthMaxScrollY());
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.bottomLayout.getLayoutParams();
    params.setMargins(0, dayHeight, 0, 0);
    this.bottomLayout.setLayoutParams(params);
    setWeekViewVisible(true);
    this.monthLayout.setOnSelectListener(new MonthSelectListener(this));
    this.weekLayout.setOnSelectListener(new WeekSelectListener(this));
  }

  private boolean isRecyclerAtTop() {
    RecyclerView recycler = (RecyclerView)this.bottomLayout.findViewById(IdResources.note_remind_recycler_view);
    RecyclerView.LayoutManager manager = recycler.getLayoutManager();
    boolean atTop = false;
    // Only a LinearLayoutManager is checked; any other manager counts as not at top.
    if ((manager instanceof LinearLayoutManager))
    {
      int firstCompleteVisiblePos = ((LinearLayoutManager)manager).findFirstCompletelyVisibleItemPosition();
      if (firstCompleteVisiblePos == 0)
      {
        // The list is at top when item 0 is fully visible and its view's top is not above the
        // recycler's top; with no child at index 0, it counts as at top.
        View child = manager.getChildAt(0);
        if (child != null) {
          if (recycler.getChildAdapterPosition(child) == 0)
            atTop = child.getTop() >= recycler.getTop();
        }
        else
          atTop = true;
      }
    }
    return atTop;
  }

  /**
   * A running month scroll or margin animation makes handleTouchEvent refuse the gesture.
   */
  private boolean isBusy() {
    return (!this.monthLayout.isScrollFinished()) || (this.animating);
  }

  private int getBottomLayoutMaxBottomMarginTop()
  {
    // At most six rows, so with dayHeight 40 the fully expanded margin is 240.
    return getCurrentWeekCount() * dayHeight;
  }

  private int getCurrentBottomMarginTop() {
    return ((ViewGroup.MarginLayoutParams)this.bottomLayout.getLayoutParams()).topMargin;
  }

  private int getCurrentWeekCount() {
    return 6;
  }

  private int getMinBottomMarginTop() {
    return dayHeight;
  }

  /**
   * Field 4 is WEEK_OF_MONTH. A selection in the third week with dayHeight 40 scrolls the month up
   * by 80, so that row sits at the top when collapsed.
   */
  final int getMonthMaxScrollY() {
    return (getSelectWeekIndex() - 1) * dayHeight;
  }

  private int getSelectWeekIndex() {
    return this.selectedDate.get(4);
  }

  private void applyTheme()
  {
    // The divider's height also sets where drags are armed in interceptTouchEvent: the thinner
    // resource is used when there is a shadow, the taller one otherwise.
    this.dividerHeight = getResources().getDimensionPixelOffset(ITheme.hasShadow() ? DimensionResources.calendar_bottom_divider_min_height : DimensionResources.calendar_bottom_divider_max_height);

    this.dividingView.getLayoutParams().height = this.dividerHeight;
    this.dividingView.setImageDrawable(ITheme.getDrawable(ITheme.ThemeDrawable.calendar));
    this.shadowView.setVisibility(ITheme.hasShadow() ? View.VISIBLE : View.GONE);
    this.weekLayout.setBackgroundColor(ITheme.getColor(17170445, ITheme.FillingColor.thirteen));
    this.monthLayout.setViewPagerBackgroundColor(ITheme.getColor(17170445, ITheme.FillingColor.thirteen));
  }

  /**
   * Only one of the two layouts is visible at a time; hiding the month layout triggers its own
   * INVISIBLE handling.
   */
  final void setWeekViewVisible(boolean visible) {
    if (visible) {
      this.weekLayout.setVisibility(View.VISIBLE);
      this.monthLayout.setVisibility(View.INVISIBLE);
    } else {
      this.weekLayout.setVisibility(View.INVISIBLE);
      this.monthLayout.setVisibility(View.VISIBLE);
    }
  }

  public boolean isWeekViewVisible() {
    return this.weekLayout.getVisibility() == View.VISIBLE;
  }

  /**
   * Decides on each move whether this view takes the gesture from its children. dx and dy are
   * steps since the previous event, and deltaY is the distance from the down point.
   */
  public boolean interceptTouchEvent(MotionEvent event) {
    boolean intercept = false;
    boolean judgeDrag = true;
    int x = (int)event.getX();
    int y = (int)event.getY();
    switch (event.getAction()) {
    case 0:
      this.touchStartY = y;
      this.bottomLayout.getGlobalVisibleRect(this.bottomRect);
      // A down landing more than dividerHeight below the bottom layout's top arms the drag.
      if (event.getRawY() > this.bottomRect.top + this.dividerHeight)
        this.dragArmed = true;
      else
        this.dragArmed = false;
      judgeDrag = false;
      this.intercepting = false;
      break;
    case 1:
      this.dragArmed = false;
      this.intercepting = false;
      judgeDrag = false;
      break;
    case 3:
      judgeDrag = false;
      this.intercepting = false;
      break;
    // Other actions clear judgeDrag and fall into the empty move case, so only ACTION_MOVE is
    // judged.
    default:
      judgeDrag = false;
    case 2:
    }

    if (judgeDrag) {
      int dx = x - this.lastX;
      int dy = y - this.lastY;
      int deltaY = y - this.touchStartY;
      boolean isMoving = (this.intercepting) || (Math.abs(deltaY) > 10);
      // With the month shown and the drag armed, any drag past 10 px is taken.
      if ((!isWeekViewVisible()) && (this.dragArmed) && (isMoving)) {
        intercept = true;
        this.intercepting = true;
      }
      else if (((isWeekViewVisible()) && (dy > 0) && (isMoving)) && ((isRecyclerAtTop()) || (!this.dragArmed)) || (((!isWeekViewVisible()) && (!this.dragArmed)) && (dy < 0) && (Math.abs(dy) > 3 * Math.abs(dx)))) {
        this.intercepting = true;
        intercept = true;
      }
    }
    // Updated even when not intercepting, so handleTouchEvent's first move is measured from the
    // latest event.
    this.lastDragY = y;
    this.lastX = (int)event.getX();
    this.lastY = (int)event.getY();
    return intercept;
  }

  public void refresh() {
    this.monthLayout.refreshCurrentPage();
    this.weekLayout.refreshCurrentPage();

    // When the day has changed since today was stored, today is renewed and selected, which moves
    // both pagers to it.
    if (!DateUtils.isToday(this.today.getTimeInMillis())) {
      this.today = Calendar.getInstance();
      setSelectDate(this.today);
    }
  }

  public boolean handleTouchEvent(MotionEvent event) {
    boolean consumed = false;
    int y = (int)event.getY();
    // While busy, the whole gesture is refused by returning false.
    if (isBusy()) {
      return consumed;
    }
    switch (event.getAction()) {
    case 0:
      if (isBusy()) consumed = false; else consumed = true; break;
    case 1:
    case 3: {
      // On release, dy is the distance from the down point; below the touch slop nothing settles
      // and false is returned.
      int dy = y - this.touchStartY;
      if (Math.abs(dy) >= ViewConfiguration.getTouchSlop()) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.bottomLayout.getLayoutParams();
        // If the view is already fully expanded and the finger moves down, or collapsed and it
        // moves up, only the month scroll is reset to match that end.
        if ((dy > 0) && (getCurrentBottomMarginTop() == getBottomLayoutMaxBottomMarginTop())) {
          this.monthLayout.scrollTo(0, 0);
          return consumed;
        }if ((dy < 0) && (getCurrentBottomMarginTop() == getMinBottomMarginTop())) {
          this.monthLayout.scrollTo(0, getMonthMaxScrollY());
          return consumed;
        }
        int monthScrollByY = 0;
        int marginDeltaY = 0;

        // Long downward drags and short upward drags expand to the full month
        if (((dy > dragThreshold) || ((dy < 0) && (dy > -dragThreshold)))) {
          // Examples: dy 70 or -20 expands, while dy -80, or 30 when past the slop, collapses. If
          // already expanded with the month scroll at 0, the event is just consumed.
          if ((this.monthLayout.getScrollY() == 0) && (params.topMargin == getBottomLayoutMaxBottomMarginTop())) {
            consumed = true;
            break;
          }
          monthScrollByY = -this.monthLayout.getScrollY();
          marginDeltaY = getBottomLayoutMaxBottomMarginTop() - params.topMargin;
        }
        else {
          monthScrollByY = getMonthMaxScrollY() - this.monthLayout.getScrollY();
          marginDeltaY = getMinBottomMarginTop() - params.topMargin;
        }

        // The month scroll runs on MonthLayout's scroller while the margin animates. Each frame's
        // margin goes through BottomMarginUpdateListener, and AnimationFlagListener sets animating
        // for isBusy.
        this.monthLayout.scrollByY(monthScrollByY);
        ValueAnimator va = ValueAnimator.ofInt(params.topMargin, params.topMargin + marginDeltaY);
        va.setDuration(300L);
        va.setInterpolator(new SpringInterpolator());
        va.addUpdateListener(new BottomMarginUpdateListener(this));
        va.addListener(new AnimationFlagListener(this));
        va.start();
        consumed = true;
        break;
      }
      return consumed;
    }
    case 2: {
      int dy = y - this.lastDragY;
      // Moves under the slop return false before lastDragY is updated, so small steps add up until
      // one passes the slop.
      if (Math.abs(dy) >= ViewConfiguration.getTouchSlop()){
    	  // The step is divided by five; the margin then moves five times this and the month
    	  // scroll moves weekIndex times it. Example: a 23 px step gives 4, so the margin moves
    	  // +20 and, in week 3, the month scroll moves -12.
    	  dy = (int)(dy * 1.0D / (getCurrentWeekCount() - 1));
    	  if (dy > 0) {
        	  int monthScrollBy = dy * getSelectWeekIndex();
        	  int deltaY = dy * (getCurrentWeekCount() - 1);
        	  // Scrolls back toward 0 without going past it.
        	  if (this.monthLayout.getScrollY() > 0) {
        		  if (this.monthLayout.getScrollY() < monthScrollBy)
        			  this.monthLayout.scrollBy(0, -this.monthLayout.getScrollY());
        		  else {
        			  this.monthLayout.scrollBy(0, -monthScrollBy);
        		  }
        	  }
        	  moveBottomLayout(deltaY);
        	  consumed = true;
        	  break;
    	  }
    	  if (dy < 0) {
           int monthScrollBy = dy * getSelectWeekIndex();
           int deltaY = dy * (getCurrentWeekCount() - 1);
           // Scrolls toward getMonthMaxScrollY without passing it.
           if (this.monthLayout.getScrollY() < getMonthMaxScrollY()) {
            if (getMonthMaxScrollY() - this.monthLayout.getScrollY() < -monthScrollBy)
            	this.monthLayout.scrollBy(0, getMonthMaxScrollY() - this.monthLayout.getScrollY());
            else {
            	this.monthLayout.scrollBy(0, -monthScrollBy);
            }
           }
           moveBottomLayout(deltaY);
           consumed = true;
           break;
        }
        // A step that rounds to 0 is consumed without moving anything.
        consumed = true;
        break;
      }
      return consumed;
    }
    // Any other action value is consumed.
    default: consumed = true; break;
    }
    this.lastDragY = y;
    return consumed;
  }

  public void refreshTheme() {
    applyTheme();
    // The pages either side of the current one are refreshed too, since each pager keeps one
    // off-screen page on each side.
    this.weekLayout.refreshAdjacentPages();
    this.monthLayout.refreshAdjacentPages();
  }

  public CalendarView(Context context)
  {
    this(context, null);
  }

  public CalendarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Children are inflated here, and bindViews in onFinishInflate needs them.
    inflate(context, LayoutRes.calendar_layout, this);
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    bindViews();
    // applyTheme reads dividingView and shadowView, so it must follow bindViews.
    applyTheme();
  }

  public void setOnSelectListener(DateListener onSelectListener) {
    this.onSelectListener = onSelectListener;
  }

  /**
   * Moves both pagers to the date, then notifies the listener.
   */
  public void setSelectDate(Calendar calendar) {
    this.monthLayout.setSelectDate(calendar);
    this.weekLayout.setSelectDate(calendar);
    if (this.onSelectListener != null)
      this.onSelectListener.onDateSelected(calendar);
  }
}
