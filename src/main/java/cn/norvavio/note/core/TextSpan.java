/*
 * Styled run of text with four independent style booleans, convertible to and from the
 * BOLD/ITALIC/STRIKE/UNDERLINE bit mask and rendered as Markdown. Editing methods replace text by
 * index and expect indexes within it, else String.substring throws. subSpan makes a new span with
 * the same flags, which KTextParagraph uses when cutting spans.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * TextSpan描述一段文字和样式设置。
 */
public class TextSpan implements Cloneable {
  public String text;
  private boolean bold;
  private boolean strikeThrough;
  private boolean italic;
  private boolean underline;

  public TextSpan(String text) {
    this.text = text;
  }

  public TextSpan(String text, int styleFlags) {
    this.text = text;
    setStyleFlags(styleFlags);
  }

  //转换成Markdown，支持逃逸的可见文本
  private String toMarkdown(boolean escaped) {
    // Null or empty text yields no markers at all, so an empty styled span writes nothing.
    if (text == null || text.length() == 0) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    if (bold) {
      sb.append("**");
    }
    if (italic) {
      sb.append("*");
    }
    if (strikeThrough) {
      sb.append("~~");
    }
    if (underline) {
      sb.append("~");
    }

    if (escaped) {
      sb.append(MarkdownEscaper.escape(text));
    } else {
      sb.append(text);
    }

    // Closing markers come in reverse order so they nest: bold plus underline "ab" gives
    // "**~ab~**".
    if (underline) {
      sb.append("~");
    }
    if (strikeThrough) {
      sb.append("~~");
    }

    if (italic) {
      sb.append("*");
    }
    if (bold) {
      sb.append("**");
    }
    return sb.toString();
  }

  /**
   * Distinct bits so masks combine, e.g. BOLD|STRIKE is 5.
   */
  public static final int BOLD = 1;
  public static final int ITALIC = 2;
  public static final int STRIKE = 4;
  public static final int UNDERLINE = 8;

  public static int toggleFlag(int styleFlags, int flag) {
    // Flips one bit: toggleFlag(3, BOLD) gives 2, toggleFlag(2, BOLD) gives 3.
    return (styleFlags & flag) != 0 ? (styleFlags & (~flag)) : (styleFlags | flag);
  }

  public boolean isBold() {
    return bold;
  }

  public boolean isItalic() {
    return italic;
  }

  public boolean isStrikeThrough() {
    return strikeThrough;
  }

  public boolean isUnderline() {
    return underline;
  }

  public int getStyleFlags() {
    int styleFlags = 0;
    if (bold) {
      styleFlags |= BOLD;
    }
    if (italic) {
      styleFlags |= ITALIC;
    }
    if (strikeThrough) {
      styleFlags |= STRIKE;
    }
    if (underline) {
      styleFlags |= UNDERLINE;
    }
    return styleFlags;
  }

  //截取从begin到结尾的片段
  public TextSpan subSpan(int begin) {
    return subSpan(begin, text.length());
  }

  public TextSpan subSpan(int begin, int end) {
    String subText = this.text.substring(begin, end);
    int currentFlags = getStyleFlags();
    return new TextSpan(subText, currentFlags);
  }

  //写出转义后的Markdown
  void writeTo(BufferedOutputStream output) throws IOException {
    output.write(toMarkdown(true).getBytes());
  }

  public void insertText(String text, int index) {
    // index is local to this span; inserting "X" at 1 into "ab" gives "aXb".
    this.text = this.text.substring(0, index) + text + this.text.substring(index);
  }

  public String getText() {
    return text;
  }

  @Override
  public String toString() {
    return toMarkdown(false);
  }

  public void setStyleFlags(int styleFlags) {
    // Every field is reset from its bit, so bits absent from the mask clear styles.
    this.bold = (styleFlags & BOLD) != 0;
    this.italic = (styleFlags & ITALIC) != 0;
    this.strikeThrough = (styleFlags & STRIKE) != 0;
    this.underline = (styleFlags & UNDERLINE) != 0;
  }

  //删除begin到end之间的字符
  public void deleteText(int begin, int end) {
    // Removes [begin, end): "hello" with 1, 3 gives "hlo".
    this.text = this.text.substring(0, begin)
      + this.text.substring(end);
  }

  boolean hasFlag(int flag) {
    // Only single-bit constants match; a combined mask such as BOLD|ITALIC returns false.
    switch (flag) {
      case BOLD:
        return bold;
      case ITALIC:
        return italic;
      case STRIKE:
        return strikeThrough;
      case UNDERLINE:
        return underline;
    }
    return false;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    // A field copy is enough: text is an immutable String and the rest are booleans.
    TextSpan clone = (TextSpan) super.clone();
    return clone;
  }

  void addFlag(int flag) {
    // Unknown or combined masks change nothing.
    switch (flag) {
      case BOLD:
        bold = true;
        break;
      case ITALIC:
        italic = true;
        break;
      case STRIKE:
        strikeThrough = true;
        break;
      case UNDERLINE:
        underline = true;
        break;
    }
  }

  void removeFlag(int flag) {
    switch (flag) {
      case BOLD:
        bold = false;
        break;
      case ITALIC:
        italic = false;
        break;
      case STRIKE:
        strikeThrough = false;
        break;
      case UNDERLINE:
        underline = false;
        break;
    }
  }

  //删除字符到结束
  public void truncate(int start) {
    deleteText(start, text.length());
  }
}
