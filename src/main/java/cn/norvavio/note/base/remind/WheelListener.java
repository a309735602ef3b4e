/*
 * Receives a wheel's settled row index, not the value that row shows.
 */
package cn.norvavio.note.base.remind;

public interface WheelListener {
    void onItemSelected(int position);
}
