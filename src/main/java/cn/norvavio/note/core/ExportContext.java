/*
 * Holds the buffered output stream and destination directory path for one export.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;

public class ExportContext {
  public final BufferedOutputStream stream;
  public final String path;

  public ExportContext(BufferedOutputStream stream, String path) {
    this.stream = stream;
    this.path = path;
  }
}
