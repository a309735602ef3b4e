/*
 * Paragraph of styled text kept as an ordered list of TextSpan runs, with plainText caching their
 * concatenated text. Methods that change text finish with updatePlainText, so offsets checked
 * against plainText match the spans. An offset is located by summing span lengths until the
 * running total reaches it, so an offset on a span boundary resolves to the earlier span. Markdown
 * is read by parseMarkers, which finds style markers, and insertParsedSpans, which turns them into
 * spans; writeTo and writeRange export escaped Markdown lines.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KTextParagraph implements Cloneable {
  private List<TextSpan> spans = new ArrayList<TextSpan>();
  //所有span文字拼接的结果，span变化时重新计算
  String plainText = "";

  private void updatePlainText() {
    plainText = "";
    for (int i = 0, size = spans.size(); i < size; i++) {
      TextSpan span = spans.get(i);
      plainText += span.getText();
    }
  }

  public KTextParagraph append(KTextParagraph text) {
    // Adds the other paragraph's TextSpan objects themselves, not copies, so a later edit to one
    // of them shows in both paragraphs.
    spans.addAll(text.spans);
    updatePlainText();
    return this;
  }

  private KTextParagraph addSpan(TextSpan span) {
    spans.add(span);
    updatePlainText();
    return this;
  }

  public TextSpan getSpan(int index) {
    return spans.get(index);
  }

  //删除段落中begin到end之间的文字
  public void deleteText(int begin, int end) {
    // begin and end are plainText offsets with end exclusive; begin > end throws and equal offsets
    // delete nothing.
    if (begin > end) {
      throw new RuntimeException("KTextParagraph.deleteText parameter error");
    } else if (begin == end) {
      return;
    }
    int spanCount = spans.size();
    if (spanCount == 0) {
      return;
    } else if (spanCount == 1) {
      spans.get(0).deleteText(begin, end);
      updatePlainText();
      return;
    }

    int spanBegin = -1, spanBeginTextBegin = -1;
    int spanEnd = -1, spanEndTextEnd = -1;
    int total = 0;
    //根据文字开始位置目前，找到所在的span
    for (int i = 0; i < spanCount; i++) {
      TextSpan span = spans.get(i);
      int spanTextLength = span.getText().length();
      total += spanTextLength;
      // The first span whose running total reaches begin holds the start, and likewise for end;
      // e.g. spans "ab","cd" with begin 1, end 3 give span 0 at local 1 and span 1 at local 1.
      if (total >= begin && spanBegin == -1) {
        spanBegin = i;
        spanBeginTextBegin = begin - (total - spanTextLength);
      }
      if (total >= end) {
        spanEnd = i;
        spanEndTextEnd = end - (total - spanTextLength);
        break;
      }
    }

    //如果开始和结束判断是同一个span
    if (spanBegin == spanEnd) {
      TextSpan span = spans.get(spanBegin);
      span.deleteText(spanBeginTextBegin, spanEndTextEnd);
    } else {
      // The start span keeps its text before local begin and the end span loses its text before
      // local end; deleting 1..3 from "ab","cd" leaves "a","d". Spans emptied this way stay in the
      // list.
      spans.get(spanBegin).truncate(spanBeginTextBegin);
      spans.get(spanEnd).deleteText(0, spanEndTextEnd);
      //删除中间span
      for (int i = spanEnd - 1; i > spanBegin; i--) {
        spans.remove(i);
      }
    }
    updatePlainText();
  }

  void writeTo(BufferedOutputStream output) throws IOException {
    for (int i = 0, size = spans.size(); i < size; i++) {
      TextSpan span = spans.get(i);
      span.writeTo(output);
    }
    // 换行符
    output.write('\n');
  }

  void writeRange(BufferedOutputStream output, int begin, int end) throws IOException {
    // Offsets resolve through findSpanIndex, so boundaries go to the earlier span; with no spans
    // only the newline is written.
    int beginSpan = findSpanIndex(begin);
    int endSpan = findSpanIndex(end);
    if (beginSpan != -1 && endSpan != -1) {
      if (beginSpan == endSpan) {
        TextSpan span = spans.get(beginSpan);
        // dropHead is the total length of spans before beginSpan, converting offsets to span-local
        // ones; e.g. "ab","cdef" with range 3..5 writes subSpan(1,3) = "de".
        int dropHead = 0;
        for (int i = 0; i < beginSpan; i++) {
          dropHead += spans.get(i).getText().length();
        }
        //裁剪index必须减掉前面无效的span偏移长度
        span.subSpan(begin - dropHead, end - dropHead).writeTo(output);
      } else {
        //第一个span
        TextSpan span = spans.get(beginSpan);
        int dropHead = 0;
        for (int i = 0; i < beginSpan; i++) {
          dropHead += spans.get(i).getText().length();
        }
        //裁剪index必须减掉前面无效的span偏移长度
        span.subSpan(begin - dropHead).writeTo(output);

        //全量输出中间部分
        for (int i = beginSpan + 1; i < endSpan; i++) {
          spans.get(i).writeTo(output);
        }

        //最后一个span
        span = spans.get(endSpan);
        // Extends dropHead by the spans from beginSpan up to endSpan, making it endSpan's start
        // offset; e.g. "ab","cd","ef" with range 1..5 gives dropHead 4 and subSpan(0,1) = "e".
        for (int i = beginSpan; i < endSpan; i++) {
          dropHead += spans.get(i).getText().length();
        }
        //裁剪index必须减掉前面无效的span偏移长度
        span.subSpan(0, end - dropHead).writeTo(output);
      }
    }
    // 换行符
    output.write('\n');
  }

  //添加到末尾，起始位置等于文字长度
  public void appendText(String text) {
    insertText(text, plainText.length());
  }

  //在指定文字位置插入文字
  public void insertText(String text, int begin) {
    // Offsets past the text end throw only when spans exist; an empty paragraph accepts any begin
    // and gets one unstyled span.
    if (begin > plainText.length() && spans.size() > 0) {
      throw new RuntimeException("KTextParagraph insert text index error");
    }
    if (spans.size() == 0) {
      spans.add(new TextSpan(text));
      updatePlainText();
      return;
    }
    //找到开始插入的span
    int spanCount = spans.size();
    int total = 0;
    TextSpan span = null;
    for (int i = 0; i < spanCount; i++) {
      span = spans.get(i);
      total += span.getText().length();
      // The first span whose running total reaches begin receives the text, so a boundary insert
      // extends the earlier span with its style; inserting "X" at 2 into "ab","cd" gives
      // "abX","cd".
      if (total >= begin) {
        break;
      }
    }
    span.insertText(text, begin - (total - span.getText().length()));
    updatePlainText();
  }

  public boolean hasStyle() {
    if (spans == null) {
      return false;
    }
    for (int i = 0, len = spans.size(); i < len; i++) {
      TextSpan span = spans.get(i);
      if (span.getStyleFlags() != 0) {
        return true;
      }
    }
    return false;
  }

  public int getSpanCount() {
    return spans.size();
  }

  //获取offset属于哪一个span，没有span时返回-1
  public int findSpanIndex(int offset) {
    // Boundary offsets give the earlier span: "ab","cd" with offset 2 gives 0, offset 3 gives 1;
    // offsets past the end give the last index.
    int spanIndex = -1;
    int spanCount = spans.size();
    int total = 0;
    for (int i = 0; i < spanCount; i++) {
      TextSpan span = spans.get(i);
      total += span.getText().length();
      spanIndex = i;
      if (total >= offset) {
        break;
      }
    }
    return spanIndex;
  }

  /**
   * 解析Markdown到当前段落
   *
   * @param markdown 要插入的Markdown
   * @return 返回Markdown占位符长度并非实际长度
   */
  public int appendMarkdown(String markdown) {
    // Null or empty input still adds one empty span and returns 0.
    if (markdown == null || markdown.length() == 0) {
      spans.add(new TextSpan(""));
      updatePlainText();
      return 0;
    }

    List<StyleMarker> markers = parseMarkers(markdown);
    if (markers.size() == 0) {
      String text = MarkdownEscaper.unescape(markdown);
      spans.add(new TextSpan(text));
      updatePlainText();
      return markdown.length();
    }

    insertParsedSpans(markdown, markers);
    updatePlainText();
    // Both non-empty paths return the Markdown source length, markers and escapes included;
    // "**a**" returns 5 though its text is "a".
    return markdown.length();
  }

  private void insertParsedSpans(String markdown, List<StyleMarker> markers) {
    // styleFlag is the mask in force between markers; each marker toggles its bit, so an opening
    // and closing marker of one kind pair up.
    int styleFlag = 0;
    int begin = 0;
    // 追加定位
    for (int i = 0, len = markers.size(); i < len; i++) {
      StyleMarker marker = markers.get(i);
      int end = marker.offset;
      if (begin < end) {
        String text = MarkdownEscaper.unescape(markdown.substring(begin, end));
        spans.add(new TextSpan(text, styleFlag));
      }
      // Skips the marker characters; for "**a**" markers sit at 0 and 3, so "a" is taken from 2 to
      // 3 with BOLD.
      begin = end + marker.markerLength();
      //加粗
      if (marker.type == PlaceHolderType.bold) {
        styleFlag = TextSpan.toggleFlag(styleFlag, TextSpan.BOLD);
      } else if (marker.type == PlaceHolderType.italic) {
        //斜体
        styleFlag = TextSpan.toggleFlag(styleFlag, TextSpan.ITALIC);
      } else if (marker.type == PlaceHolderType.strikeThrough) {
        //删除线
        styleFlag = TextSpan.toggleFlag(styleFlag, TextSpan.STRIKE);
      } else if (marker.type == PlaceHolderType.underline) {
        //下划线
        styleFlag = TextSpan.toggleFlag(styleFlag, TextSpan.UNDERLINE);
      }
    }
    // Trailing text keeps any style still toggled on, so an unclosed "**a" gives a bold "a".
    if (begin < markdown.length()) {
      String text = MarkdownEscaper.unescape(markdown.substring(begin));
      spans.add(new TextSpan(text, styleFlag));
    }
  }

  /**
   * 解析Markdown分割
   *
   * @param markdown Markdown文本
   * @return 返回StyleMarker解析信息
   */
  public static List<StyleMarker> parseMarkers(String markdown) {
    // Single left-to-right scan: preAsterisk and preTilde hold one pending '*' or '~' until the
    // next character shows whether it doubles, and preBackslash marks the next character as
    // escaped. An odd italic or underline count means one is open, so a lone marker closes it at
    // once.
    boolean preAsterisk = false;
    boolean preTilde = false;
    boolean preBackslash = false;
    int boldSize = 0;
    int italicSize = 0;
    int strikeSize = 0;
    int underlineSize = 0;
    List<StyleMarker> placeHolders = new ArrayList<StyleMarker>();
    int index = -1;
    int length = markdown.length();
    while (++index < length) {
      char current = markdown.charAt(index);
      if (current == '*') {
        // A pending '~' before this '*' was a single tilde, so it is recorded as underline at the
        // previous index before the '*' is handled.
        if (preTilde) {
          int start = index - 1;
          placeHolders.add(new StyleMarker(start, PlaceHolderType.underline));
          ++underlineSize;
          preTilde = false;
        }
        if (preBackslash) {
          preBackslash = false;
          continue;
        }
        if (!preAsterisk) {
          // With an even italic count the '*' is held in case a second one makes bold; with an odd
          // count it closes the italic at once, e.g. "*a*" gives italic markers at 0 and 2.
          if (italicSize % 2 == 0) {
            preAsterisk = true;
          } else {
            placeHolders.add(new StyleMarker(index, PlaceHolderType.italic));
            ++italicSize;
          }
        } else {
          placeHolders.add(new StyleMarker(index - 1, PlaceHolderType.bold));
          ++boldSize;
          preAsterisk = false;
        }
      } else if (current == '~') {
        if (preAsterisk) {
          placeHolders.add(new StyleMarker(index - 1, PlaceHolderType.italic));
          ++italicSize;
          preAsterisk = false;
        }
        if (preBackslash) {
          preBackslash = false;
          continue;
        }
        if (!preTilde) {
          // Mirrors the asterisk case: an odd underline count closes underline at once, otherwise
          // the '~' waits for a possible '~~' strike marker.
          if (underlineSize % 2 == 0) {
            preTilde = true;
          } else {
            placeHolders.add(new StyleMarker(index, PlaceHolderType.underline));
            ++underlineSize;
          }
        } else {
          placeHolders.add(new StyleMarker(index - 1, PlaceHolderType.strikeThrough));
          ++strikeSize;
          preTilde = false;
        }
      } else {
        if (preAsterisk) {
          placeHolders.add(new StyleMarker(index - 1, PlaceHolderType.italic));
          ++italicSize;
        }
        if (preTilde) {
          placeHolders.add(new StyleMarker(index - 1, PlaceHolderType.underline));
          ++underlineSize;
        }
        // After a backslash this character is consumed as escaped and the flag cleared, so a
        // doubled backslash does not escape what follows; otherwise a backslash arms the flag.
        if (preBackslash) {
          preBackslash = false;
          preTilde = false;
          preAsterisk = false;
        } else {
          preTilde = false;
          preBackslash = current == '\\';
          preAsterisk = false;
        }
      }
    }
    // A marker still pending at the end is flushed as a single marker at the last index, e.g. "a*"
    // gives italic at 1.
    if (preAsterisk) {
      placeHolders.add(new StyleMarker(index - 1, PlaceHolderType.italic));
      ++italicSize;
    }
    if (preTilde) {
      placeHolders.add(new StyleMarker(index - 1, PlaceHolderType.underline));
      ++underlineSize;
    }
    return placeHolders;
  }


  /**
   * 获取不带样式的文本
   * @return String
   */
  public final String getPlainText() {
    return plainText;
  }

  /**
   * 以文字位置为边界，分割当前段落
   *
   * @param index 多少位置分割
   * @return 分割之后的两段文字
   */
  public KTextParagraph[] split(int index) {
    // Returns two fresh paragraphs; an index at or past the text length puts every span in the
    // first and leaves the second with no spans.
    KTextParagraph[] newParagraphs = new KTextParagraph[]{
      new KTextParagraph(),
      new KTextParagraph()
    };
    if (index >= plainText.length()) {
      newParagraphs[0].append(this);
      return newParagraphs;
    }
    int spanIndex = 0;
    int spanCount = spans.size();
    int total = 0;
    TextSpan span = null;
    //找到文字索引index属于哪一个span
    for (int i = 0; i < spanCount; i++) {
      span = spans.get(i);
      total += span.getText().length();
      spanIndex = i;
      if (total >= index) {
        break;
      }
    }
    //index在span中文字位置
    int spanIndexTextIndex = index - (total - span.getText().length());
    //把第一个段落以前的span放到newParagraphs[0]
    for (int i = 0; i < spanIndex; i++) {
      // Whole spans are shared with this paragraph, not copied; only the span being cut is copied
      // through subSpan.
      newParagraphs[0].addSpan(spans.get(i));
    }
    //拆分
    if (spanIndexTextIndex > 0) {
      newParagraphs[0].addSpan(span.subSpan(0, spanIndexTextIndex));
    }
    //有文字
    if (spanIndexTextIndex < span.getText().length()) {
      newParagraphs[1].addSpan(span.subSpan(spanIndexTextIndex, span.getText().length()));
    }
    //把第一个段落以后的span放到newParagraphs[1]
    for (int i = spanIndex + 1; i < spanCount; i++) {
      newParagraphs[1].addSpan(spans.get(i));
    }

    //第一个段落没有span，没有文字添加空文字
    if (newParagraphs[0].getSpanCount() == 0) {
      newParagraphs[0].appendText("");
    }
    //第二个段落没有span，没有文字添加空文字
    if (newParagraphs[1].getSpanCount() == 0) {
      newParagraphs[1].appendText("");
    }
    return newParagraphs;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    // Copies each span so edits to the clone leave this paragraph's spans alone; plainText comes
    // over with super.clone.
    KTextParagraph clone = (KTextParagraph) super.clone();
    clone.spans = new ArrayList<TextSpan>(spans.size());
    for (TextSpan span : spans) {
      clone.spans.add((TextSpan) span.clone());
    }
    return clone;
  }

  /**
   * 分割指定偏移位置的span
   *
   * @param index 文字位置
   * @return 返回span索引
   */
  public int splitSpanAt(int index) {
    // Returns the index of the span that starts at index, splitting the span that contains it;
    // "abc" at 1 becomes "a","bc" and returns 1, while "ab","cd" at 2 is left as is and returns 1.
    // Text is unchanged, so plainText is not rebuilt.
    if (index <= 0) {
      return 0;
    }
    //没有文字或文字总长度不大于index
    if (index >= plainText.length()) {
      return spans.size();
    }
    int spanIndex = 0;
    int spanCount = spans.size();
    int total = 0;
    TextSpan span = null;
    //找到文字索引index属于哪一个span
    for (int i = 0; i < spanCount; i++) {
      span = spans.get(i);
      total += span.getText().length();
      spanIndex = i;
      if (total >= index) {
        break;
      }
    }
    //spanOffset在span中文字位置
    int spanOffset = index - (total - span.getText().length());
    //必须是span内部才有拆分的意义
    if (spanOffset > 0 && spanOffset < span.getText().length()) {
      TextSpan span1 = span.subSpan(0, spanOffset);
      TextSpan span2 = span.subSpan(spanOffset, span.getText().length());
      spans.set(spanIndex, span1);
      spans.add(spanIndex + 1, span2);
    }
    return spanIndex + 1;
  }

  public boolean isEmpty() {
    return plainText == null || plainText.length() == 0;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0, len = spans.size(); i < len; i++) {
      TextSpan span = spans.get(i);
      sb.append(span.toString());
    }
    return sb.toString();
  }
}
