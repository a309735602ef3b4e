/*
 * Receives the bottom layout's new top margin, in pixels, after each change.
 */
package cn.norvavio.note.base.calendar;

public abstract interface BottomMarginListener
{
  public abstract void onMarginChanged(int paramInt);
}
