/*
 * Callback for a change of selection, given a position and a flag.
 */
package cn.norvavio.note.edit.ui.gesture;

public abstract interface KeyboardListener
{
  public abstract void onSelectionChanged(int position, boolean flag);
}
