/*
 * Callback with one method that receives an int position.
 */
package cn.norvavio.note.core;

public interface PositionListener {

    public void onPositionChanged(int position);

}
