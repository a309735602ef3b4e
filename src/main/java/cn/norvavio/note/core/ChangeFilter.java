/*
 * Checks whether two paragraph lists may merge and whether a revision map may be applied or
 * reverted.
 */
package cn.norvavio.note.core;

import java.util.List;
import java.util.Map;

public interface ChangeFilter {
  boolean canMerge(List<NoteParagraph> paragraphs1, List<NoteParagraph> paragraphs2);

  boolean canApply(Map<Integer, ParagraphContent> revision);

  boolean canRevert(Map<Integer, ParagraphContent> revision);
}
