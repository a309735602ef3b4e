/*
 * Shared singleton (private constructor) for bullet items: exported with a "* " Markdown prefix,
 * while toString yields a one-character display symbol.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class BulletListItem extends ParagraphType {
  public static final BulletListItem INSTANCE = new BulletListItem();

  private BulletListItem() {
  }

  @Override
  public int getType() {
    return 5;
  }

  @Override
  void writeTo(BufferedOutputStream output) throws IOException {
    output.write("* ".getBytes());
  }

  @Override
  public String toString() {
    return "\u2022";
  }
}
