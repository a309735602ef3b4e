/*
 * Presents the paragraphs of a NoteCore as one flat Editable, so Android text input can read and
 * edit them by character offset. Each paragraph contributes getEndOffset characters, in list
 * order. locate turns a flat offset into a [paragraph, index] pair, and offsetOf does the reverse.
 * Reads go through getCharAt and getChars, which return '\n' for non-text paragraphs and for
 * offsets past a paragraph's plain text. Each edit becomes one NoteCore cursor call wrapped in a
 * restore-manager record. Spans are kept apart from the text, as SpanRecords matched by identity.
 */
package cn.norvavio.note.edit.input;

import android.text.Editable;
import android.text.InputFilter;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.core.KNoteRestoreManager;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.ParagraphContent;
import cn.norvavio.note.core.TextPosition;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class NoteEditable implements Editable {
	private ArrayList<SpanRecord> spans = new ArrayList<SpanRecord>();

	NoteCore noteEditor;
	List<NoteParagraph> paragraphs;
	/**
	 * Scratch buffers reused by every call that runs locate, so the results of one call are
	 * overwritten by the next.
	 */
	int[] startPos = new int[2];
	int[] endPos = new int[2];
	int[] tmpPos = new int[2];

	private static final String TAG = NoteEditable.class.getSimpleName();

	public NoteEditable(NoteCore noteEditor) {
		this.noteEditor = noteEditor;

		// The list is fetched once here for getCharAt and getChars, while locate and the length
		// methods call getPages again each time.
		this.paragraphs = noteEditor.getPages();
	}

	private char getCharAt(int index) { // 根据offset获取对应的字符
		AppLog.warning(TAG, TAG + " getChar " + index);
		locate(tmpPos, index);

		int para = tmpPos[0];
		int charPos = tmpPos[1];

		char c = '\n';
		if (para < 0 || para >= this.paragraphs.size()) {
			return c;
		}

		NoteParagraph p = this.paragraphs.get(para);
		ParagraphContent pc = p.content;

		// 非文本段落按换行处理
		if (pc.getKind() != 0) {
			return c;
		}

		String text = pc.getTextParagraph().getPlainText();

		// When getEndOffset is larger than the plain text, the extra positions at the paragraph
		// end read as '\n'.
		if (charPos >= 0 && charPos < text.length()) {
			c = text.charAt(charPos);
		}
		return c;
	}

	/**
	 * Inverse of locate: with paragraph lengths 5 and 3, position (1, 1) gives 5 + 1 = 6.
	 */
	public static final int offsetOf(NoteCore noteEditor, TextPosition pos) {
		AppLog.warning(TAG, TAG + " getOffset ");

		List<NoteParagraph> paragraphs = noteEditor.getPages();
		int para = pos.getParaIndex();

		int offset = 0;
		for (int i = 0; i < para; ++i) {
			offset += paragraphLength(paragraphs.get(i));
		}

		return offset + pos.getSpanIndex();
	}

	private static int paragraphLength(NoteParagraph p) {
		return p.content.getEndOffset(); // 把每段调用getEndOffset得到的长度相加，就是整篇文章的长度
	}

	/**
	 * Writes [paragraph, index] into posInfo. The first paragraph whose running total exceeds
	 * index owns it; with lengths 5 and 3, index 6 gives [1, 1]. The total length gives the end of
	 * the last paragraph; an index beyond it falls back to the cursor position instead of failing.
	 */
	private void locate(int[] posInfo, int index) {
		List<NoteParagraph> paragraphs = noteEditor.getPages();
		int paraCount = paragraphs.size();
		int charCount = 0;
		for (int i = 0; i < paraCount; i++) { // 遍历所有段
			int addCount = paragraphs.get(i).content.getEndOffset();
			charCount += addCount;
			// The clamp below maps an index equal to the total onto the last character: with
			// lengths 5 and 3, index 8 gives [1, min(3, 2)] = [1, 2]. A negative index such as -1
			// gives [0, -1].
			if (charCount > index || (i == paraCount - 1 && charCount == index)) { // charCount会随着检索变化，当大于index时，offset就找到了
				posInfo[0] = i;
				posInfo[1] = Math.min(index - (charCount - addCount), addCount - 1);
				return;
			}
		}
		posInfo[0] = noteEditor.getCursor().getStart().getParaIndex(); // 取不到索引，只能取游标
		posInfo[1] = noteEditor.getCursor().getStart().getSpanIndex();
	}

	private int getNoteLength() { // 获取笔记长度
		AppLog.warning(TAG, TAG + " getNoteLength ");
		List<NoteParagraph> paragraphs = noteEditor.getPages();
		int paraCount = paragraphs.size();
		int charCount = 0;

		for (int i = 0; i < paraCount; ++i) {
			charCount += (paragraphLength(paragraphs.get(i)));
		}
		return charCount;
	}

	/**
	 * Must be the last call, because the span methods below read spans without checking for null.
	 */
	public void release() {
		if (spans != null) {
			spans.clear();
			spans = null;
		}
	}

	public void setSelection(int startIndex, int endIndex) { // 选中处理
		locate(startPos, startIndex);
		locate(endPos, endIndex);
		// A negative coordinate, for example from a negative index, makes the call do nothing.
		if (startPos[0] >= 0 && startPos[1] >= 0 && endPos[0] >= 0
				&& endPos[1] >= 0) {
			noteEditor.getCursor().setRange(startPos[0], startPos[1], endPos[0],
					endPos[1], true);
		}
	}

	@Override
	public Editable append(char c) {
		return append("" + c);
	}

	@Override
	public Editable append(CharSequence text) {
		// Inserts at length - 1, which is before the final character: with length 10 the text goes
		// in at 9.
		return insert(getNoteLength() - 1, text);
	}

	@Override
	public Editable append(CharSequence text, int start, int end) {
		return append(text.subSequence(start, end));
	}

	@Override
	public char charAt(int index) {
		return getCharAt(index);
	}

	@Override
	public void clear() {
		replace(0, length(), "", 0, 0);
	}

	@Override
	public void clearSpans() {
		spans.clear();
	}

	@Override
	public Editable delete(int start, int end) {
		// An empty range neither edits nor opens a restore record. Otherwise begin/endRecord wrap
		// the deletion so that undo treats it as one step.
		if (start != end) { // 如果没有，直接返回this
			locate(startPos, start);
			locate(endPos, end);
			noteEditor.getRestoreManager().beginRecord(
					KNoteRestoreManager.KRestoreType.BACKSPACE);

			noteEditor.getCursor().deleteRange(startPos[0], startPos[1], endPos[0],
					endPos[1]);
			noteEditor.getRestoreManager().endRecord();
		}
		return this;
	}

	@Override
	public void getChars(int start, int end, char[] dest, int destoff) {

		try {
			locate(tmpPos, start);
			int p1 = tmpPos[0];
			int p1index = tmpPos[1];

			// end is exclusive, so end - 1 is located and p2index + 1 restores the bound. With
			// lengths 5 and 3, start 3 and end 7 copy offsets 3–4 of paragraph 0 and 0–1 of
			// paragraph 1, four characters in all. With start == end 3, pstart and pend are both
			// 3, so nothing is copied.
			locate(tmpPos, end - 1);
			int p2 = tmpPos[0];
			int p2index = tmpPos[1];

			for (int i = p1; i <= p2; ++i) { // 遍历段
				NoteParagraph p = this.paragraphs.get(i);
				ParagraphContent pc = p.content;

				int pstart = 0;
				int pend = pc.getEndOffset();

				boolean rawText = (pc.getKind() == 0);

				String rawStr = null;

				int rawLength = 0;

				if (rawText) {
					rawStr = pc.getTextParagraph().getPlainText();
					rawLength = rawStr.length();
				}

				if (p1 == i) { // 每一段都有起始index和一个结束index
					pstart = p1index;
				}
				if (p2 == i) {
					pend = p2index + 1;
				}

				for (int j = pstart; j < pend; ++j) {
					if (!rawText) {
						dest[destoff] = '\n';
					} else {
						if (j >= rawLength) {
							dest[destoff] = '\n';
						} else {
							dest[destoff] = rawStr.charAt(j);
						}
					}
					++destoff;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public InputFilter[] getFilters() {
		// Filters are not supported: none are returned, and setFilters discards what it is given.
		return null;
	}

	@Override
	public int getSpanEnd(Object span) {
		for (int i = 0, size = spans.size(); i < size; i++) {
			SpanRecord r = spans.get(i);
			if (r.span == span) {
				return r.end;
			}
		}
		// Spans are matched with ==, so an equal but different object is not found. An unknown
		// span gives -1, and getSpanFlags gives 0.
		return -1;
	}

	@Override
	public int getSpanFlags(Object span) {
		for (int i = 0, size = spans.size(); i < size; i++) {
			SpanRecord r = spans.get(i);
			if (r.span == span) {
				return r.flags;
			}
		}
		return 0;
	}

	@Override
	public int getSpanStart(Object span) {
		for (int i = 0, size = spans.size(); i < size; i++) {
			SpanRecord r = spans.get(i);
			if (r.span == span) {
				return r.start;
			}
		}
		return -1;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> type) {
		T[] spans = null;

		if (type == null) {
			spans = (T[]) EmptyArrays.emptyArray(type);
		} else {
			ArrayList<T> tl = new ArrayList<T>();
			for (int i = 0, size = this.spans.size(); i < size; i++) {
				SpanRecord r = this.spans.get(i);
				// Touching only at a boundary does not count unless the span or the query is
				// empty. A span [2,5] is left out for query [5,8] but returned for query [5,5].
				// Results keep insertion order.
				if (r.start <= queryEnd && r.end >= queryStart
						&& (r.start == r.end || queryStart == queryEnd
								|| r.start != queryEnd && r.end != queryStart)
						&& type.isInstance(r.span)) {
					tl.add((T) r.span);
				}
			}
			if (tl.size() == 0) {
				spans = (T[]) EmptyArrays.emptyArray(type);
			} else {
				spans = tl.toArray((T[]) Array.newInstance(type, tl.size()));
			}
		}
		return spans;

	}

	@Override
	public Editable insert(int where, CharSequence tb) {
		return replace(where, where, tb);
	}

	@Override
	public Editable insert(int where, CharSequence tb, int start, int end) {
		return replace(where, where, tb.subSequence(start, end));
	}

	@Override
	public int length() {
		return getNoteLength();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public int nextSpanTransition(int start, int limit, Class type) {
		if (type == null) {
			type = Object.class;
		}
		// The limit shrinks to the nearest span start or end strictly after start. With spans
		// [2,6] and [4,9], start 3 and limit 10 give 6 and then 4.
		for (int i = 0, size = this.spans.size(); i < size; i++) {
			SpanRecord r = this.spans.get(i);
			int st = r.start;
			int en = r.end;
			if (st > start && st < limit && type.isInstance(r.span))
				limit = st;
			if (en > start && en < limit && type.isInstance(r.span))
				limit = en;
		}
		return limit;
	}

	@Override
	public void removeSpan(Object what) {
		for (int i = 0, size = this.spans.size(); i < size; i++) {
			SpanRecord r = this.spans.get(i);
			if (r.span == what) {
				this.spans.remove(i);
				// Stepping back after a removal keeps the index on the element that moved into
				// slot i, so duplicate records are all removed.
				i--;
				size--;
			}
		}
	}

	@Override
	public Editable replace(int startIndex, int endIndex, CharSequence text) {
		// text must not be null, because text.length() is evaluated for the log before any editing
		// starts.
		AppLog.warning(
				TAG,
				String.format("replace  ----startIndex:%d --- endIndex:%d --- replace text:%s----len = %d",
								startIndex, endIndex, text, text.length()));
		locate(startPos, startIndex);
		locate(endPos, endIndex);
		noteEditor.getRestoreManager().beginRecord(
				KNoteRestoreManager.KRestoreType.MODIFY);

		noteEditor.getCursor().replaceSelection(startPos[0], startPos[1], endPos[0],
				endPos[1], text);
		noteEditor.getRestoreManager().endRecord();
		return this;
	}

	@Override
	public Editable replace(int where, int end, CharSequence tb, int start,
			int tbend) {
		return replace(where, end, tb.subSequence(start, tbend));
	}

	@Override
	public void setFilters(InputFilter[] filters) {
	}

	@Override
	public void setSpan(Object what, int start, int end, int flags) {
		for (int i = 0, size = this.spans.size(); i < size; i++) {
			SpanRecord r = this.spans.get(i);
			// A span already present keeps its list position and only has its range and flags
			// updated.
			if (r.span == what) {
				r.start = start;
				r.end = end;
				r.flags = flags;
				return;
			}
		}

		SpanRecord r = new SpanRecord();
		r.span = what;
		r.start = start;
		r.end = end;
		r.flags = flags;
		this.spans.add(r);
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		// A negative end - start throws here. Slots that getChars leaves unwritten stay '\0' in
		// the result.
		char[] strbuf = new char[end - start];
		getChars(start, end, strbuf, 0);
		return new String(strbuf, 0, end - start);
	}

}
