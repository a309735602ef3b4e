/*
 * Position and kind of one style marker in Markdown source; markerLength gives how many characters
 * to skip.
 */
package cn.norvavio.note.core;

public class StyleMarker {
  public int offset;
  public PlaceHolderType type;

  StyleMarker(int offset, PlaceHolderType type) {
    this.offset = offset;
    this.type = type;
  }

  public int markerLength() {
    if (type == PlaceHolderType.bold) {
      return "**".length();
    } else if (type == PlaceHolderType.italic) {
      return "*".length();
    } else if (type == PlaceHolderType.underline) {
      return "~".length();
    } else if (type == PlaceHolderType.strikeThrough) {
      return "~~".length();
    }
    // Reached only when type is null, as all four kinds return above.
    throw new RuntimeException("PlaceHolderType error");
  }
}
