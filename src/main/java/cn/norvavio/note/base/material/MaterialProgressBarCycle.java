/*
 * Draws a circular progress indicator: a full rim circle with a bar arc on top. In indeterminate
 * mode the arc spins with the time since startTime, grows and shrinks once per barSpinCycleTime,
 * cycles through up to four bar colors, and onDraw keeps invalidating itself. In determinate mode
 * setProgress sets a target angle and onDraw moves the arc toward it at spinSpeed degrees per
 * second; setInstantProgress jumps straight there. Attach, detach and visibility changes start or
 * reset the timing, and size changes rebuild the bounds and paints.
 */
package cn.norvavio.note.base.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import cn.norvavio.note.base.ResourceLookup;

import java.util.ArrayList;

public class MaterialProgressBarCycle extends View {
	/**
	 * 基本的一个Sweep
	 */
	private final int baseSweep = 20;
	private final int animDuration = 300;

	/**
	 * Read in pixels from the circleRadius attribute; it limits the arc's diameter and is the
	 * preferred size in onMeasure.
	 */
	private int circleRadius = 80;
	private boolean fillRadius = false;
	private double barSpinCycleTime = 1000;
	private float barSweep = 0;

	private int barWidth = 5;
	private int rimWidth = 5;

	/**
	 * loadAttributes leaves 1 to 4 colors here, and the first is always present.
	 */
	private ArrayList<Integer> barColors = new ArrayList<Integer>(4);
	private int colorIndex;
	private int colorCount = 0;

	private int rimColor = 0x00FFFFFF;

	private Paint barPaint = new Paint();
	private Paint rimPaint = new Paint();

	private RectF circleBounds = new RectF();

	/* 转圈的速度。 */
	private float spinSpeed = 270.0f;

	/* 最后一次时间 */
	private long lastTime = 0;

	/**
	 * A value of 0 means not started; onDraw then starts the clock itself.
	 */
	private long startTime = 0;

	private float angle = 0f;
	private float targetAngle = 0f;

	private boolean indeterminate = false;

	public MaterialProgressBarCycle(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs,
				ResourceLookup.getStyleId("public_material_progressbar_cycle"));
	}

	public MaterialProgressBarCycle(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs, defStyle);
	}

	/**
	 * Wraps the index, so cycle 5 with 3 colors picks color 2; with a single color the paint is
	 * left unchanged.
	 */
	private void selectColor(int colorIndex) {
		if (colorCount > 1) {
			this.colorIndex = colorIndex;
			this.colorIndex %= colorCount;
			barPaint.setColor(barColors.get(this.colorIndex));
		}
	}

	/**
	 * Without fillRadius, the arc sits in a centred square whose side is the smaller of the free
	 * space and 2 * (circleRadius - barWidth), inset by barWidth so the stroke stays inside. For
	 * 200 x 100 with no padding, circleRadius 80 and barWidth 5: side min(100, 150) = 100, offset
	 * (50, 0), bounds 55, 5, 145, 95.
	 */
	private void updateBounds(int w, int h) {
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		final int paddingLeft = getPaddingLeft();
		final int paddingRight = getPaddingRight();

		if (!fillRadius) {
			final int minValue = Math.min(w - paddingLeft - paddingRight, h
					- paddingBottom - paddingTop);
			final int circleDiameter = Math.min(minValue, circleRadius * 2
					- barWidth * 2);

			// 计算左上角坐标
			final int xOffset = paddingLeft + (w - paddingLeft - paddingRight
					- circleDiameter)
					/ 2;
			final int yOffset = paddingTop + (h - paddingTop - paddingBottom
					- circleDiameter)
					/ 2;

			circleBounds = new RectF(xOffset + barWidth, yOffset + barWidth,
					xOffset + circleDiameter - barWidth, yOffset
							+ circleDiameter - barWidth);
		} else {
			circleBounds = new RectF(paddingLeft + barWidth, paddingTop
					+ barWidth, w - paddingRight - barWidth, h - paddingBottom
					- barWidth);
		}
	}

	/**
	 * Each whole cycle in time adds 280 degrees to angle and selects the next color. Within a
	 * cycle the cosine falls from 1 to -1, so barSweep rises to 280 at mid-cycle and falls back to
	 * 0. In the second half angle also moves forward by -280 * cos. Example with cycle 1000 and
	 * time 2750: two cycles add 560, cos ≈ -0.71, angle gains about 198 and barSweep is about 82.
	 */
	private void updateSpin(long time) {

		int center = (int) (time / barSpinCycleTime);
		angle += center * 280f;
		selectColor(center);

		// 将一个周期内的时间映射到 [0, π) 区间, 取其余弦值
		double sub = (6.283185307179586d
				* (time % (int) barSpinCycleTime) / barSpinCycleTime) / 2;
		float cosOut = (float) Math.cos(sub);

		boolean isBack = cosOut < 0;
		if (isBack) {
			angle = angle - 280f * cosOut;
		}
		barSweep = (1 - Math.abs(cosOut)) * 280f;
	}

	private void loadAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceLookup.getStyleableIds("MaterialProgressBarCycle"), 0, defStyle);

		final DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		// The default widths are converted from dp to pixels before serving as attribute
		// fallbacks, so unset widths are 5 dp.
		barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				barWidth, metrics);
		rimWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				rimWidth, metrics);

		circleRadius = (int) a.getDimension(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_circleRadius"),
				circleRadius);

		fillRadius = a.getBoolean(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_fillRadius"), false);

		barWidth = (int) a.getDimension(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_barWidth"),
				barWidth);

		rimWidth = (int) a.getDimension(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_rimWidth"),
				rimWidth);

		// The attribute is in turns per second and is stored in degrees per second; the default of
		// 270 degrees reads as 0.75.
		float baseSpinSpeed = a.getFloat(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_spinSpeed"),
				spinSpeed / 360.0f);
		spinSpeed = baseSpinSpeed * 360;

		barSpinCycleTime = a.getInt(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_barSpinCycleTime"),
				(int) barSpinCycleTime);

		// Color 1 is always added, with a fallback; colors 2 to 4 are added only when set to a
		// non-zero value.
		final int defaultBarColor = 0xFFFF0000;
		int barColor = a.getColor(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_barColor1"),
				defaultBarColor);
		barColors.add(barColor);
		barColor = a.getColor(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_barColor2"), 0);
		if (barColor != 0)
			barColors.add(barColor);
		barColor = a.getColor(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_barColor3"), 0);
		if (barColor != 0)
			barColors.add(barColor);
		barColor = a.getColor(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_barColor4"), 0);
		if (barColor != 0)
			barColors.add(barColor);

		rimColor = a.getColor(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_rimColor"),
				rimColor);

		indeterminate = a.getBoolean(
				ResourceLookup.getStyleableIndex("MaterialProgressBarCycle_progressIndeterminate"),
				false);

		// This only sets the flag and invalidates; the clock starts in startAnimation or on the
		// first onDraw.
		if (indeterminate) {
			startIndeterminate();
		}

		a.recycle();
	}

	/**
	 * Resets cycling to the first color; barColors must hold at least one entry here.
	 */
	private void initPaints() {
		colorIndex = 0;
		colorCount = barColors.size();
		barPaint.setColor(barColors.get(colorIndex));
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
	}

	/**
	 * Setting startTime 200 ms ahead makes onDraw see a negative time and wait before spinning; an
	 * existing startTime is kept.
	 */
	private void startAnimation() {
		if (indeterminate) {
			if (startTime == 0) {
				startTime = System.currentTimeMillis() + 200;
			}
		}
	}

	/**
	 * Zeroing both values makes the next start begin a fresh spin instead of continuing the old
	 * clock.
	 */
	private void stopAnimation() {
		lastTime = 0;
		startTime = 0;
	}

	public void startIndeterminate() {
		indeterminate = true;
		invalidate();
	}

	public ArrayList<Integer> getBarColors() {
		return barColors;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public int getCircleRadius() {
		return circleRadius;
	}

	/**
	 * Returns -1 while indeterminate; otherwise the arc angle as a fraction of a full turn.
	 */
	public float getProgress() {
		return indeterminate ? -1 : angle / 360.0f;
	}

	public int getRimColor() {
		return rimColor;
	}

	public int getRimWidth() {
		return rimWidth;
	}

	public float getSpinSpeed() {
		return spinSpeed / 360.0f;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// A start of 360 with a sweep of 360 draws the full rim circle.
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		boolean mustInvalidate = false;

		if (indeterminate) {

			if (startTime <= 0) {
				startTime = System.currentTimeMillis();
			}

			long time = System.currentTimeMillis() - startTime;
			// Still inside the start delay: schedule a redraw for when it ends and skip the bar
			// for now.
			if (time < 0) {
				postInvalidateDelayed(-time);
				return;
			}

			mustInvalidate = true;
			if (lastTime == 0) {
				lastTime = startTime;
			}
			// angle is recomputed from the total time on every frame; updateSpin then adds its
			// cycle offsets and the result wraps into [0, 360). With spinSpeed 270 and time 2500:
			// 675 + 560 = 1235, which wraps to 155.
			angle = (time * spinSpeed / 1000f);
			updateSpin(time);
			angle %= 360;

			lastTime = System.currentTimeMillis();

			// Subtracting 90 puts angle 0 at the top, because Canvas arcs start at three o'clock.
			float startAngle = angle - 90;

			// baseSweep keeps at least a 20-degree arc visible when barSweep is 0.
			float sweepAngle = baseSweep + barSweep;
			canvas.drawArc(circleBounds, startAngle, sweepAngle, false,
					barPaint);
		} else {
			float startAngle = -90;

			// Advances by spinSpeed times the elapsed seconds, so 270 degrees per second over 100
			// ms adds 27. Math.min stops at the target, and a target below the current angle is
			// reached in a single frame.
			if (angle != targetAngle) {
				float elapsedAngle = (System.currentTimeMillis() - lastTime)
						/ 1000f * spinSpeed;
				angle = Math.min(angle + elapsedAngle, targetAngle);
				lastTime = System.currentTimeMillis();
				mustInvalidate = true;
			}
			canvas.drawArc(circleBounds, startAngle, angle, false, barPaint);
		}

		// 在更新了之后再次画一下矫正返回的结果.
		if (mustInvalidate) {
			invalidate();
		}
	}

	/**
	 * The preferred size is circleRadius plus padding on each axis. Width takes the exact size,
	 * the smaller of preferred and limit under AT_MOST, or the preferred size otherwise. Height
	 * takes its spec size whenever either axis is EXACTLY, so a width of EXACTLY 300 with a height
	 * of AT_MOST 500 measures 300 x 500.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = circleRadius + getPaddingLeft() + getPaddingRight();
		final int height = circleRadius + getPaddingTop() + getPaddingBottom();

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int chosenHeight = height;
		int w = width;
		int h = height;

		// AT_MOST：子容器可以是声明大小内的任意大小；
		// EXACTLY：父容器已经为子容器设置了尺寸,子容器应当服从这些边界，不论子容器想要多大的空间。//填充
		if (widthMode != MeasureSpec.EXACTLY) {
			if (widthMode == MeasureSpec.AT_MOST) {
				w = Math.min(width, widthSize);
			}
		} else {
			w = widthSize;
		}

		if (heightMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.EXACTLY) {
			h = heightSize;
		} else {
			if (heightMode == MeasureSpec.AT_MOST) {
				h = Math.min(chosenHeight, heightSize);
			}
		}

		setMeasuredDimension(w, h);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The arc bounds are computed only from here, so they track the latest size.
		updateBounds(w, h);
		// 重新初始化画笔以适应界面变化
		initPaints();
		invalidate();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Hiding resets the clock; showing starts it again after the usual delay.
		if (visibility == VISIBLE) {
			startAnimation();
		} else {
			stopAnimation();
		}
	}

	/**
	 * Replaces every bar color and restarts cycling at the first one.
	 */
	public void setBarColors(int... colors) {
		barColors.clear();
		for (int i : colors) {
			barColors.add(i);
		}
		initPaints();
		if (!indeterminate) {
			invalidate();
		}
	}

	/**
	 * This setter and the ones like it skip invalidate while indeterminate, because onDraw already
	 * redraws every frame.
	 */
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
		if (!indeterminate) {
			invalidate();
		}
	}

	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
		if (!indeterminate) {
			invalidate();
		}
	}

	/**
	 * Sets angle together with the target, so nothing animates. Leaving indeterminate mode resets
	 * angle to 0. Values above 1 lose 1 once and negative values become 0, so 1.25 becomes 0.25, a
	 * 90-degree target.
	 */
	public void setInstantProgress(float progress) {
		if (indeterminate) {
			indeterminate = false;
			angle = 0;
		}
		if (progress > 1.0f) {
			progress -= 1.0f;
		} else if (progress < 0) {
			progress = 0;
		}

		if (progress == targetAngle) {
			return;
		}

		targetAngle = Math.min(progress * 360, 360);
		angle = targetAngle;
		lastTime = System.currentTimeMillis();
		invalidate();
	}

	public void setProgress(float progress) {
		if (indeterminate) {
			indeterminate = false;
			angle = 0;
		}
		if (progress > 1.0f) {
			progress -= 1.0f;
		} else if (progress < 0) {
			progress = 0;
		}

		if (progress == targetAngle) {
			return;
		}
		// lastTime is reset only when the arc is at rest, so idle time does not count as elapsed,
		// while a running animation keeps its timing.
		if (angle == targetAngle) {
			lastTime = System.currentTimeMillis();
		}

		targetAngle = Math.min(progress * 360, 360);
		invalidate();
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		initPaints();
		if (!indeterminate) {
			invalidate();
		}
	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
		if (!indeterminate) {
			invalidate();
		}
	}

	/**
	 * baseSpinSpeed is in turns per second, so 0.5 gives 180 degrees per second.
	 */
	public void setSpinSpeed(float baseSpinSpeed) {
		this.spinSpeed = 360.0f * baseSpinSpeed;
	}

	/**
	 * Only a real change starts or stops the timing, and that happens before the new visibility is
	 * applied.
	 */
	@Override
	public void setVisibility(int visibility) {
		final int oldVisibility = getVisibility();
		if (visibility != oldVisibility) {
			if (visibility == VISIBLE) {
				startAnimation();
			} else {
				stopAnimation();
			}
			super.setVisibility(visibility);
		}
	}
}
