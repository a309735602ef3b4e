/*
 * Splits a string on a delimiter and keeps each delimiter's position as a null entry between the
 * pieces.
 */
package cn.norvavio.note.core.util;

import java.util.ArrayList;

public class StringSplitter {
	public static ArrayList<String> splitByDelimiter(String string,
			String delimiter) {
		int sLength = string.length();

		ArrayList<String> parts = new ArrayList<String>();

		// With ",", "a,,b" gives [a, null, null, b]: empty pieces are not added, and an empty
		// input gives an empty list.
		int start = 0;
		while (start < sLength) {
			int end = string.indexOf(delimiter, start);
			if (end < 0) {
				// 小于0没有找到，剩余都是最后一段内容
				parts.add(string.substring(start));
				break;
			} else {
				// 找到分隔符，加入该段内容，并以null标记分隔符
				if (end != start) {
					parts.add(string.substring(start, end));
				}
				parts.add(null);
			}
			start = end + 1;
		}

		return parts;
	}
}
