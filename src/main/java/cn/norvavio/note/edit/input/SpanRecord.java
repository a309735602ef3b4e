/*
 * A mutable record pairing an attached span object with its start, end and flags.
 */
package cn.norvavio.note.edit.input;

class SpanRecord {
	Object span;
	int start, end, flags;
}
