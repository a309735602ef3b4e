/*
 * Compares two character sequences by content, so a String and a spanned sequence holding the same
 * characters count as equal.
 */
package cn.norvavio.note.edit.input;

public class CharSequenceUtil {
	
	/**
	 * 判断两个字符串内容是否相同，不要使用equals，因为String和SpannableString使用equals的结果是false
	 */
	public static boolean sameContent(CharSequence s1, CharSequence s2){
		if (s1 == s2){
			return true;
		}
		if (s1 == null || s2 == null){
			return false;
		}
		int len = s1.length();
		if (len != s2.length()){
			return false;
		}
		
		// Two Strings take the equals path; any other pairing is compared character by character.
		if (s1 instanceof String && s2 instanceof String){
			return ((String)s1).equals((String)s2);
		}
		
		for(int i=0; i<len; i++){
			if (s1.charAt(i) != s2.charAt(i)){
				return false;
			}
		}
		
		return true;
	}

}
