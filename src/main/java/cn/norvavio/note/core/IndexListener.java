/*
 * Declares one callback, onIndexChanged, receiving an int index.
 */
package cn.norvavio.note.core;

public interface IndexListener {
  void onIndexChanged(int index);
}
