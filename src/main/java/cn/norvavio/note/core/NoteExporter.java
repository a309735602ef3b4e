/*
 * Exports a note into the directory named by its title and imports one back from there.
 * exportNoteTo empties that directory, opens note.md for overwrite and hands an ExportContext to
 * writeNoteContent, which, when the cursor covers a selection, has each covered paragraph copy its
 * assets for the selected range: the first from the start offset to its end, middle ones whole,
 * the last from 0 to the end offset. importNote opens the directory's note.md as a NoteCore and
 * appends it to the given note.
 */
package cn.norvavio.note.core;

import cn.norvavio.note.core.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class NoteExporter {

  private static void clearDirectory(String path) {
    File fileOrDirectory = new File(path);
    // Missing paths and plain files are left alone; only the directory's direct children go to
    // FileUtils.deleteFile.
    if (!fileOrDirectory.exists() || fileOrDirectory.isFile()) {
      return;
    }
    File[] files = fileOrDirectory.listFiles();
    if (files == null || files.length == 0) {
      return;
    }
    for (File file : files) {
      FileUtils.deleteFile(file);
    }
  }

  public static boolean exportNote(NoteCore note) {
    return exportNoteTo(note, note.getTitle());
  }

  private static boolean writeNoteContent(NoteCore note, ExportContext context) throws IOException {
    Selection2 cursor = note.getCursor();
    // With a collapsed cursor nothing is copied, and true is still returned.
    if (!cursor.isCollapsed()) {
      TextPosition begin = cursor.getStart();
      TextPosition end = cursor.getEnd();
      int beginIndex = begin.getParaIndex();
      int endIndex = end.getParaIndex();
      int beginOffset = begin.getSpanIndex();
      int endOffset = end.getSpanIndex();
      List<NoteParagraph> pages = note.getPages();
      //选区起始在一个段落内
      if (beginIndex == endIndex) {
        pages.get(beginIndex).copyAssetsRange(context, beginOffset, endOffset);
      } else {
        //处理开始段落，在指开始起始offset后面的内容
        NoteParagraph beginPara = pages.get(beginIndex);
        beginPara.copyAssetsRange(context, beginOffset, beginPara.getLength());
        //处理中间段落
        for (int i = beginIndex + 1; i < endIndex; i++) {
          NoteParagraph para = pages.get(i);
          para.copyAssets(context);
        }
        //最后一个段落的前面内容
        pages.get(endIndex).copyAssetsRange(context, 0, endOffset);
      }
    }
    return true;
  }

  private static boolean exportNoteTo(NoteCore writer, String path) {
    if (path == null || path.length() == 0) {
      return false;
    }
    long start = System.currentTimeMillis();
    FileOutputStream fileOs = null;
    BufferedOutputStream bufferedOs = null;
    try {
      // Emptied before note.md is opened, so anything from an earlier export is removed;
      // append=false then truncates note.md.
      clearDirectory(path);
      File mdFile = new File(path + "/note.md");
      fileOs = new FileOutputStream(mdFile, false);
      bufferedOs = new BufferedOutputStream(fileOs);
      ExportContext context = new ExportContext(bufferedOs, path);
      writeNoteContent(writer, context);
      bufferedOs.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        bufferedOs.close();
        fileOs.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    long time = System.currentTimeMillis() - start;
    System.out.println("NoteCore copy time: " + time + " ms");
    // Returns true for any non-empty path; caught exceptions are only printed.
    return true;
  }

  public static boolean importNote(NoteCore note) {
    String path = note.getTitle();
    File file = new File(path);
    // Import requires the title to name an existing, non-empty directory; otherwise false.
    if (!file.isDirectory()) {
      return false;
    }
    File[] files = file.listFiles();
    if (files == null || files.length == 0) {
      return false;
    }
    long start = System.currentTimeMillis();
    boolean result = false;
    NoteCore noteNeedImport = NoteCore.open(path + "/note.md");
    // result stays false when NoteCore.open gives null.
    if (noteNeedImport != null) {
      note.appendNote(noteNeedImport);
      result = true;
      long time = System.currentTimeMillis() - start;
      System.out.println("NoteCore pastToNote time: " + time + " ms");
    }
    return result;
  }

}
