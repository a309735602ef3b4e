/*
 * Lets a container ask whether a vertical drag may start and report its progress.
 */
package cn.norvavio.note.main;

public interface NoteListSlideCallback {

    boolean isTouchInside(float touchX, float touchY);

    boolean canDrag();

    boolean isExpanded();

    boolean isCollapsed();

    void onDrag(float translationY);

    void onDragEnd();

}
