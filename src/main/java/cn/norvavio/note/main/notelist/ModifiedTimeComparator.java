/*
 * Sorts notes by update time with the newest first; compare casts both arguments to NoteBean and
 * delegates.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.model.NoteBean;

import java.util.Comparator;

final class ModifiedTimeComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((NoteBean) lhs, (NoteBean) rhs);
	}

	//更新时间的冲突处理：不做处理，所有更新时间相同,则返回0
	public int compareItems(NoteBean lhs, NoteBean rhs) {
		long lhsUpdateTime = lhs.getCoreBean().getUpdateTime();
		long rhsUpdateTime = rhs.getCoreBean().getUpdateTime();
		// Example: times 200 and 100 give -1, so 200 comes first.
		if (lhsUpdateTime > rhsUpdateTime) return -1;
		if (lhsUpdateTime < rhsUpdateTime) return 1;
		return 0;
	}
}
