/*
 * Receives the tick index and the progress each time MaterialBubbleSeekBar selects a tick.
 */
package cn.norvavio.note.base.material;

public interface MaterialSelectListener {
	public void onBubbleChanged(int rank, int progress);
}
