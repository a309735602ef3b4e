/*
 * Orders notes with the larger star value first and, among equal stars, the most recently updated
 * note first; compare casts both arguments to NoteBean and delegates.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.model.NoteBean;

import java.util.Comparator;

final class ItemRankComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((NoteBean) lhs, (NoteBean) rhs);
	}

	//按置顶时间降序排列；置顶时间相同时，按更新时间降序排列
	public int compareItems(NoteBean lhs, NoteBean rhs) {
		// Example: stars 0 and 5 return 1, so the starred note sorts ahead.
		if (lhs.getPropertyBean().getStar() < rhs.getPropertyBean().getStar()) return 1;
		if (lhs.getPropertyBean().getStar() > rhs.getPropertyBean().getStar()) return -1;
		long lhsUpdateTime = lhs.getCoreBean().getUpdateTime();
		long rhsUpdateTime = rhs.getCoreBean().getUpdateTime();
		if (lhsUpdateTime < rhsUpdateTime) return 1;
		if (lhsUpdateTime > rhsUpdateTime) return -1;
		return 0;
	}
}
