/*
 * Kinds of inline style marker that parseMarkers reports.
 */
package cn.norvavio.note.core;

enum PlaceHolderType {
  bold,
  italic,
  strikeThrough,
  underline,
}
