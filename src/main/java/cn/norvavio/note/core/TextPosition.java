/*
 * Paragraph index plus a position within that paragraph, compared field by field in equals.
 */
package cn.norvavio.note.core;

// 描述段落索引和段落内的位置
public class TextPosition {
  int paraIndex;
  int spanIndex;

  public int getParaIndex() {
    return paraIndex;
  }

  /**
   * NoteExporter passes this value as a character offset within the paragraph.
   */
  public int getSpanIndex() {
    return spanIndex;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof TextPosition) {
      TextPosition other = (TextPosition) o;
      return this.paraIndex == other.paraIndex
        && this.spanIndex == other.spanIndex;
    }
    return false;
  }

  @Override
  public String toString() {
    return "paraIndex:" + paraIndex + " spanIndex:" + spanIndex;
  }
}
