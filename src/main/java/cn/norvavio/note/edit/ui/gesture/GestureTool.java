/*
 * Base for the tools GestureRouter can hand gestures to; it keeps the editor and starts with no-op
 * callbacks.
 */
package cn.norvavio.note.edit.ui.gesture;

import cn.norvavio.note.edit.NoteEditView;

abstract class GestureTool
  extends SimpleGestureListener
{
  protected NoteEditView editor;
  
  public GestureTool(NoteEditView editor)
  {
    this.editor = editor;
  }
}
