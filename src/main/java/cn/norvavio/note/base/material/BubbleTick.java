/*
 * One tick on MaterialBubbleSeekBar, holding its position, zero-based index and progress value.
 * isHit accepts an x within twice the bar's highLightRadius of centerX, so a radius of 10 gives
 * centerX ± 20.
 */
package cn.norvavio.note.base.material;

class BubbleTick {
	final MaterialBubbleSeekBar bar;
	int centerX;
	int centerY;
	int index;
	int progress;

	public BubbleTick(MaterialBubbleSeekBar bar, int index, int x, int progress) {
		this.bar = bar;
		this.index = index;
		this.progress = progress;
		this.centerX = x;
		this.centerY = bar.getHeight() / 2;
	}

	public boolean isHit(int x) {
		return (x >= this.centerX - bar.highLightRadius * 2)
				&& (x <= this.centerX + bar.highLightRadius * 2);
	}
}
