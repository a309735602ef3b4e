/*
 * Sorts notes in ascending order of the property bean's remind-time value; equal values compare as
 * 0.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.model.NoteBean;

import java.util.Comparator;

final class OrderComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((NoteBean) lhs, (NoteBean) rhs);
	}

	//按自定义顺序排列
	public int compareItems(NoteBean lhs, NoteBean rhs) {
		long lhsOrder = lhs.getPropertyBean().getRemindTime();
		long rhsOrder = rhs.getPropertyBean().getRemindTime();
		// Example: 10 and 20 give -1, so 10 comes first.
		if (lhsOrder < rhsOrder) return -1;
		if (lhsOrder > rhsOrder) return 1;
		return 0;
	}
}
