/*
 * A single-method test of whether a Date matches some condition.
 */
package cn.norvavio.note.base.calendar;

import java.util.Date;

public abstract interface DatePredicate
{
  public abstract boolean matches(Date paramDate);
}
