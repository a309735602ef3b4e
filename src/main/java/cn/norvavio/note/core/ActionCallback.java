/*
 * Declares a single no-argument callback method, onAction, returning nothing.
 */
package cn.norvavio.note.core;

public interface ActionCallback {
  void onAction();
}
