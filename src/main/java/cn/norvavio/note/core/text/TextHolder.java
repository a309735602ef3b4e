/*
 * Contract for an object that stores a text value, reports whether it has one and returns it.
 */
package cn.norvavio.note.core.text;

public interface TextHolder {
	public abstract void setText(CharSequence text);

	public abstract boolean hasText();

	public abstract CharSequence getText();
}
