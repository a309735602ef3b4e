/*
 * Sorts notes by star value in descending order, then by summary text through the shared
 * NoteSorter collator, then by update time with the newest first.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.model.NoteBean;

import java.util.Comparator;

final class TitleComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((NoteBean) lhs, (NoteBean) rhs);
	}

	//置顶时间的冲突处理：1.置顶时间为0的，说明未置顶，将其排在置顶时间不为0的后面; 2.其他情况按摘要排列，摘要相同则按更新时间降序排列
	public int compareItems(NoteBean lhs, NoteBean rhs) {
		int result = 0;
		if (lhs.getPropertyBean().getStar() < rhs.getPropertyBean().getStar()) return 1;
		if (lhs.getPropertyBean().getStar() > rhs.getPropertyBean().getStar()) return -1;
		String lhsSummary = lhs.getCoreBean().getSummary();
		String rhsSummary = rhs.getCoreBean().getSummary();
		// A null summary is treated as empty, so the collator never receives null.
		if (lhsSummary == null) {
			lhsSummary = "";
		}
		if (rhsSummary == null) {
			rhsSummary = "";
		}
		result = NoteSorter.collator.compare(lhsSummary, rhsSummary);
		// Only summaries the collator rates equal fall through to the update-time tiebreak, where
		// the newer note sorts first.
		if (result == 0) {
			long lhsUpdateTime = lhs.getCoreBean().getUpdateTime();
			long rhsUpdateTime = rhs.getCoreBean().getUpdateTime();
			if (lhsUpdateTime > rhsUpdateTime) {
				result = -1;
			} else if (lhsUpdateTime < rhsUpdateTime) {
				result = 1;
			} else {
				result = 0;
			}
		}
		return result;
	}
}
