/*
 * Draws a horizontal line with evenly spaced dots (ticks) and a bubble drawable at the current
 * progress, and lets the user pick a tick by tapping or dragging. Ticks are built once, on the
 * first onDraw, when the width is known. Every touch path sets progress to a tick's value, redraws
 * and notifies each MaterialSelectListener. Touches pass through onTouch into a GestureDetector
 * that calls back into this view; a drag begins only near the bubble and is snapped to the nearest
 * tick on ACTION_UP.
 */
package cn.norvavio.note.base.material;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.note.base.DrawableRes;
import cn.norvavio.note.base.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class MaterialBubbleSeekBar extends View implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * createTicks fills this from left to right, so a tick's position in the list equals its
	 * index.
	 */
	private List<BubbleTick> ticks;

	private GestureDetector gestureDetector;

	/**
	 * Number of ticks, read from the means attribute; createTicks makes none when it is below 2.
	 */
	private int segmentCount;
	private int maxProgress;
	private float bubbleRadius;
	/**
	 * Package-visible because BubbleTick uses it for hit testing; it also sets the bubble's half
	 * size and the inset at both ends of the line.
	 */
	float highLightRadius;

	/** 正在拖动中 */
	private boolean dragging = false;

	/** 线的宽度 */
	private float lineWeight;
	/**
	 * Extra inset beyond highLightRadius at both ends; both initializers set it to 0.
	 */
	private float edgePadding;

	/** 当前的进度 */
	private int progress;

	private int backgroundColor;
	private int bubbleColor;
	private int barColor;

	private List<MaterialSelectListener> listeners;

	// Style
	private Drawable bubbleDrawable;
	/**
	 * Set by createTicks so that ticks are built only once.
	 */
	private boolean initialized;

	private Paint paint;
	private Context context;

	public MaterialBubbleSeekBar(Context context) {
		super(context);
		this.initDefaults(context);
		this.initPaint();
		this.initGestures();
	}

	public MaterialBubbleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initFromAttributes(context, attrs);
		this.initPaint();
		this.initGestures();
	}

	public MaterialBubbleSeekBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.initFromAttributes(context, attrs);
		this.initPaint();
		this.initGestures();
	}

	/**
	 * Uses the system display metrics, so 5 dp on a density-2 screen gives 10 px.
	 */
	private static int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				Resources.getSystem().getDisplayMetrics());
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		
		// The default bubble image comes from a resource; setBubbleDrawable can replace it.
		bubbleDrawable = getResources().getDrawable(
					DrawableRes.material_seek_bar_bubble);
	}

	private void initDefaults(Context context) {
		this.context = context;
		ticks = new ArrayList<BubbleTick>();
		maxProgress = 100;
		// Defaults to 10 here, but to 0 when the view is built from XML attributes.
		progress = 10;
		backgroundColor = 0xFFFFFFFF;
		bubbleColor = 0xFF0000FF;
		barColor = 0xFF888888;
		segmentCount = 2;
		lineWeight = dpToPx(1);
		highLightRadius = dpToPx(5);
		bubbleRadius = dpToPx(3);
		initialized = false;
		edgePadding = 0;
	}

	private void initFromAttributes(Context context, AttributeSet attrs) {
		this.context = context;
		ticks = new ArrayList<BubbleTick>();
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.MaterialBubbleSeekBar);
		maxProgress = (int) a.getInt(
				StyleableIds.MaterialBubbleSeekBar_max_progress, 100);
		progress = (int) a.getInt(
				StyleableIds.MaterialBubbleSeekBar_bar_progress, 0);
		bubbleColor = a.getColor(
				StyleableIds.MaterialBubbleSeekBar_bubble_color, 0xFF0000FF);
		backgroundColor = a.getColor(
				StyleableIds.MaterialBubbleSeekBar_background_color, 0xFFFFFFFF);
		barColor = a.getColor(StyleableIds.MaterialBubbleSeekBar_bar_color,
				0xFF888888);
		segmentCount = a.getInt(StyleableIds.MaterialBubbleSeekBar_means, 2);

		lineWeight = a.getDimension(
				StyleableIds.MaterialBubbleSeekBar_line_weight, dpToPx(1));
		highLightRadius = a.getDimension(
				StyleableIds.MaterialBubbleSeekBar_high_light_bubble_radius,
				dpToPx(5));
		bubbleRadius = a.getDimension(
				StyleableIds.MaterialBubbleSeekBar_bubble_radius, dpToPx(3));

		initialized = false;
		a.recycle();
		edgePadding = 0;
	}

	/**
	 * Maps progress linearly onto the line: with bounds 10 and 290 and maxProgress 100, progress
	 * 50 gives 280 * 50 / 100 + 10 = 150.
	 */
	private float progressToX(int progress) {
		return (this.getRightBound() - this.getLeftBound()) * progress
				/ this.maxProgress + this.getLeftBound();
	}

	private void initGestures() {

		gestureDetector = new GestureDetector(this.context, this);

		// The view is its own touch listener, so onTouch sees each event before the
		// GestureDetector does.
		this.setOnTouchListener(this);

		this.listeners = new ArrayList<MaterialSelectListener>();
	}

	/**
	 * Spacing and values use integer division. Bounds 10 to 290 with 3 ticks give x 10, 150, 290
	 * and progress 0, 50, 100. With 4 ticks and maxProgress 100, progress comes out as 0, 33, 66,
	 * 99. Because of initialized, a later size change does not move existing ticks.
	 */
	private void createTicks() {
		if (!this.initialized) {
			this.initialized = true;
			int left = (int) this.getLeftBound();
			int right = (int) this.getRightBound();
			if (this.segmentCount >= 2) {
				int length = (right - left) / (this.segmentCount - 1);
				int width = this.maxProgress / (this.segmentCount - 1);
				for (int i = 0; i < this.segmentCount; ++i) {
					BubbleTick tick = new BubbleTick(this, i, i * length + left,
							i * width);
					this.ticks.add(tick);
				}
			}
		}
	}

	private void snapToTick() {
		// Starts from the tick at or below progress and moves to the next one only if that one is
		// strictly closer. With ticks 0, 50, 100, progress 70 keeps index 1 and becomes 50.
		int width = this.maxProgress / (this.segmentCount - 1);

		int index = this.progress / width;

		if (index < (this.ticks.size() - 1)) {
			if (Math.abs(this.ticks.get(index + 1).progress - this.progress) < Math
					.abs(this.ticks.get(index).progress - this.progress)) {
				index += 1;
			}
		}

		this.progress = this.ticks.get(index).progress;

		this.notifyProgressChanged(this.ticks.get(index).index,
				this.ticks.get(index).progress);

		this.invalidate();
	}

	/**
	 * Both bounds are truncated to whole pixels, although they are returned as float.
	 */
	private float getLeftBound() {
		return (int) (this.highLightRadius + this.edgePadding);
	}

	private float getRightBound() {
		return (int) (this.getWidth() - this.highLightRadius - this.edgePadding);
	}

	/**
	 * rank is the tick's zero-based index.
	 */
	public void notifyProgressChanged(int rank, int progress) {
		for (MaterialSelectListener listener : this.listeners) {
			listener.onBubbleChanged(rank, progress);
		}
	}

	public void addListener(MaterialSelectListener listener) {
		if (this.listeners != null) {
			this.listeners.add(listener);
		}
	}

	public int getCurrentHightLightCenterX() {
		return (int) this.progressToX(this.progress);
	}

	public int getCurrentHightLightCenterY() {
		return this.getHeight() / 2;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.createTicks();
		paint.reset();

		/* 画背景 */
		if (this.backgroundColor != 0xFFFFFFFF) {
			// A background is painted only when the color differs from the default value.
			paint.setColor(this.backgroundColor);
			canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
		}

		/* 画气泡 */
		paint.setColor(this.barColor);
		for (int i = 0; i < this.ticks.size(); ++i) {
			BubbleTick tick = this.ticks.get(i);
			// Each tick is a dot of bubbleRadius, drawn at the position stored when the ticks were
			// built.
			canvas.drawCircle(tick.centerX, tick.centerY, this.bubbleRadius,
					paint);
		}

		/* 画线 */
		paint.setColor(this.barColor);
		int x1 = (int) this.getLeftBound();
		int x2 = (int) this.getRightBound();
		// The line is lineWeight tall and centred on half the view's height.
		float y1 = this.getHeight() / 2 - this.lineWeight / 2;
		float y2 = this.getHeight() / 2 + this.lineWeight / 2;
		canvas.drawRect(x1, y1, x2, y2, paint);

		/* 画 Bubble Drawable. */
		this.bubbleDrawable.setBounds(this.getCurrentHightLightCenterX()
				- (int) this.highLightRadius, this
				.getCurrentHightLightCenterY()
				- (int) this.highLightRadius, this
				.getCurrentHightLightCenterX() + (int) this.highLightRadius,
				this.getCurrentHightLightCenterY()
						+ (int) this.highLightRadius);
		// The bubble fills a square of side 2 * highLightRadius, centred on the current progress.
		this.bubbleDrawable.draw(canvas);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * A drag begins only when the gesture's first touch, e1, lies within 2 * highLightRadius of
	 * the bubble centre. After that, progress jumps to whichever tick's hit zone holds the current
	 * x. While x sits between zones the method returns false and progress stays at the last tick
	 * reached.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// 拖动了。。。。
		if (this.dragging) {
			for (BubbleTick tick : this.ticks) {
				if (tick.isHit((int) e2.getX())) {
					this.progress = tick.progress;
					this.notifyProgressChanged(tick.index, tick.progress);
					this.invalidate();
					return true;
				}
			}
		} else {
			if ((e1.getX() < (this.getCurrentHightLightCenterX() - (this.highLightRadius * 2)))
					|| (e1.getX() > (this.getCurrentHightLightCenterX() + (this.highLightRadius * 2)))) {
				return false;
			} else {
				this.dragging = true;
				for (BubbleTick tick : this.ticks) {
					if (tick.isHit((int) e2.getX())) {
						this.progress = tick.progress;
						this.notifyProgressChanged(tick.index, tick.progress);
						this.invalidate();
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A tap selects the first tick whose hit zone contains it; a tap anywhere else changes
	 * nothing.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX();
		for (BubbleTick tick : this.ticks) {
			if (tick.isHit((int) x)) {
				this.progress = tick.progress;
				this.notifyProgressChanged(tick.index, tick.progress);
				this.invalidate();
				return true;
			}
		}
		return false;
	}

	/**
	 * Snapping runs before ACTION_UP reaches the detector. Clearing dragging means the next
	 * gesture must start near the bubble again.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_UP:
			if (this.dragging) {
				this.snapToTick();
				this.dragging = false;
			}
			break;
		default:
			break;
		}
		return this.gestureDetector.onTouchEvent(event);
	}

	public void setBarColor(int newColor) {
		this.barColor = newColor;
		this.invalidate();
	}

	public void setBubbleColor(int newBubbleColor) {
		this.bubbleColor = newBubbleColor;
		this.invalidate();
	}

	/**
	 * Replaces the image loaded in initPaint; the new one is drawn at the same bounds.
	 */
	public void setBubbleDrawable(Drawable newDrawable) {
		this.bubbleDrawable = newDrawable;
		this.invalidate();
	}

	/**
	 * rank counts from 1, and ranks above segmentCount are ignored. With maxProgress 100 and 3
	 * ticks, rank 2 gives 50 * 1 = 50. The method neither redraws nor notifies listeners.
	 */
	public void setRank(int rank) {
		if (rank <= this.segmentCount) {
			this.progress = this.maxProgress / (this.segmentCount - 1)
					* (rank - 1);
		}
	}
}
