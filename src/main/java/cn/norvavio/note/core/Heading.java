/*
 * Heading paragraph type with a level; writeTo and toString both render it as that many '#' signs
 * followed by a space.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class Heading extends ParagraphType {
  private int level;

  public Heading(int level) {
    this.level = level;
  }

  @Override
  public int getType() {
    return 1;
  }

  @Override
  void writeTo(BufferedOutputStream output) throws IOException {
    if (level == 1) {
      output.write("# ".getBytes());
    } else if (level == 2) {
      output.write("## ".getBytes());
    } else if (level == 3) {
      output.write("### ".getBytes());
    } else if (level == 4) {
      output.write("#### ".getBytes());
    } else if (level == 5) {
      output.write("##### ".getBytes());
    } else if (level == 6) {
      output.write("###### ".getBytes());
    } else {
      // Levels outside 1 to 6, such as 0 or 7, fall back to the level-1 prefix.
      output.write("# ".getBytes());
    }
  }

  @Override
  public String toString() {
    // Same mapping as writeTo, e.g. level 4 gives "#### ", so display and export prefixes match.
    return level == 1 ? "# " : level == 2 ? "## " : level == 3 ? "### " : level == 4 ? "#### " : level == 5 ? "##### " : level == 6 ? "###### " : "# ";
  }
}
