/*
 * Callback pair for showing and hiding a view, as ShareBarVisibility implements it.
 */
package cn.norvavio.note.edit.share;

public interface VisibilityListener {
    void hide();

    void show();
}
