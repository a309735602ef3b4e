/*
 * Sort choices offered by NoteSorter. Each pairs a label string resource with its comparator, and
 * NoteSorter matches stored orders to them by ordinal, so reordering the constants changes what
 * stored values mean.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.R;

import java.util.Comparator;

public enum SortOptions {
  UPDATE_TIME(R.string.sort_option_update_time, NoteSorter.updateTimeComparator),

  TITLE(R.string.sort_option_title, NoteSorter.titleComparator);

  public final Comparator<NoteBean> comparator;
  public final int msgRes;

  SortOptions(int msg, Comparator<NoteBean> comparator) {
    this.msgRes = msg;
    this.comparator = comparator;
  }
}
