/*
 * Ordered list paragraph type that always exports the fixed "0. " prefix, while its settable
 * number, default 1, appears only in toString, e.g. 3 gives "3.".
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class OrderedListItem extends ParagraphType {
  /**
   * Matches one or more zeros followed by ". ", the exported prefix.
   */
  public static final Pattern ORDERED_PATTERN = Pattern.compile("((0+)\\. )");
  private int number = 1;

  @Override
  public int getType() {
    return 4;
  }

  @Override
  void writeTo(BufferedOutputStream output) throws IOException {
    output.write("0. ".getBytes());
  }

  public int getNumber() {
    return number;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  @Override
  public String toString() {
    return number + ".";
  }
}
