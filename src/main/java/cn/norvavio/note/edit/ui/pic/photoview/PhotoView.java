package cn.norvavio.note.edit.ui.pic.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Shows one picture fitted into the view and lets it be zoomed (pinch, double tap), moved and
 * flung. Single taps go to the photo tap listener when they hit the picture and to the view tap
 * listener otherwise. While the picture is not moved past an edge, horizontal drags are left to
 * the parent pager.
 */
public class PhotoView extends ImageView implements PhotoGestureListener {
    /**
     * Zoom limits relative to the fitted picture: 1 is fitted, a double tap goes to 2, and
     * pinching stops at 3.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 2.0f;
    static final float MAX_SCALE = 3.0f;

    /**
     * baseMatrix fits the picture into the view. suppMatrix holds the user's zoom and pan on top.
     * drawMatrix is the two combined and is rebuilt on each use.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * A scratch array, reused on each scale read so nothing is allocated.
     */
    private final float[] matrixValues = new float[9];
    private TouchDetector touchDetector;
    private GestureDetector tapDetector;
    private PhotoTapListener photoTapListener;
    private ViewTapListener viewTapListener;
    private FlingTask flingTask;
    /**
     * Both flags start true because a fitted picture touches both edges, so the pager gets
     * sideways drags.
     */
    private boolean atLeftEdge = true;
    private boolean atRightEdge = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix only takes effect under the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        this.touchDetector = TouchDetector.create(context, this);
        this.tapDetector = new GestureDetector(context, new TapListener(this));
        resetMatrix();
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(ViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * True while the view is in a window, so a picture that arrives late is still worth showing.
     */
    public boolean isReady() {
        return ViewCompat.isAttachedToWindow(this);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new picture starts fitted and unzoomed.
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new fit, and any zoom is dropped.
        resetMatrix();
    }

    /**
     * Current zoom relative to the fitted picture.
     */
    public float getScale() {
        // Only suppMatrix is read, so 1 means fitted whatever the picture's own size. X alone is
        // enough because every scale here is uniform.
        this.suppMatrix.getValues(this.matrixValues);
        return this.matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Where the picture is drawn, in view coordinates; null when there is none.
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || this.baseMatrix == null) {
            return null;
        }
        this.displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(this.displayRect);
        // The same RectF is returned each time, and the next call overwrites it; callers that keep
        // it must copy it.
        return this.displayRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture only taps are handled, so the view tap listener still hears them.
        if (getDrawable() == null) {
            return this.tapDetector.onTouchEvent(event) || super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pager may take the gesture back only once a drag reaches an edge.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A finger going down stops a running fling.
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch released below the fitted size springs back around the view's centre.
                if (getScale() < MIN_SCALE) {
                    zoomTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
                }
                break;
            default:
                break;
        }
        // Both detectors see every event, so taps, drags and pinches come from the same stream.
        this.touchDetector.onTouchEvent(event);
        this.tapDetector.onTouchEvent(event);
        // Always consumed, so the rest of the gesture keeps coming here.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Dragging is ignored while a pinch is in progress.
        if (this.touchDetector.isInProgress()) {
            return;
        }
        // applyMatrix may pull the picture back; it also updates the edge flags read below.
        this.suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        ViewParent parent = getParent();
        // A sideways drag against an edge the picture already touches belongs to the pager.
        if (parent != null && Math.abs(dx) > Math.abs(dy) && ((this.atLeftEdge && dx > 0) || (this.atRightEdge && dx < 0))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // Any earlier fling is stopped so that two never move the picture at once.
        cancelFling();
        this.flingTask = new FlingTask(this, ScrollerCompat.create(getContext()));
        this.flingTask.start(rect, getWidth(), getHeight(), (int) velocityX, (int) velocityY);
        ViewPostUtil.postCompat(this, this.flingTask);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Growing stops at the largest zoom, shrinking a little below the fitted size.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE * 0.75f || scaleFactor > 1f)) {
            this.suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            applyMatrix();
        }
    }

    @Override
    public void onScaleEnd(float scaleFactor, float focusX, float focusY) {
        // Overshoot from the last pinch step is brought back into the range 1 to 3.
        if (getScale() < MIN_SCALE) {
            zoomTo(MIN_SCALE, focusX, focusY);
        } else if (getScale() > MAX_SCALE) {
            zoomTo(MAX_SCALE, focusX, focusY);
        }
    }

    /**
     * Double tap: the fitted picture zooms in on the tapped point, a zoomed one goes back.
     */
    void onDoubleTap(float x, float y) {
        if (getDrawable() == null) {
            return;
        }
        // Example: at 1.5 a double tap goes to 2; at 2 or more it goes back to 1.
        if (getScale() < MID_SCALE) {
            zoomTo(MID_SCALE, x, y);
        } else {
            zoomTo(MIN_SCALE, x, y);
        }
    }

    void onSingleTap(float x, float y) {
        RectF rect = getDisplayRect();
        // Taps are tested against the drawn picture, so the empty bands around it count as the
        // view.
        if (rect != null && rect.contains(x, y)) {
            if (this.photoTapListener != null) {
                // Example: a tap at x = 150 on a picture drawn from 100 to 300 gives 0.25.
                this.photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            }
        } else if (this.viewTapListener != null) {
            this.viewTapListener.onViewTap(this, x, y);
        }
    }

    /**
     * Moves the picture by the step of a fling.
     */
    void translate(float dx, float dy) {
        this.suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void zoomTo(float target, float focusX, float focusY) {
        // The factor is relative to the current zoom. Example: going from 1.5 to 2 takes 2 / 1.5,
        // about 1.33.
        float factor = target / getScale();
        this.suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void cancelFling() {
        if (this.flingTask != null) {
            this.flingTask.cancel();
            this.flingTask = null;
        }
    }

    private Matrix getDrawMatrix() {
        // Order matters: base is applied first, then the user's zoom and pan in view coordinates.
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.suppMatrix);
        return this.drawMatrix;
    }

    /**
     * Keeps the picture on screen: centred along an axis where it is smaller than the view,
     * otherwise with no gap at either edge.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            if (rect.height() <= height) {
                // Example: a picture 600 tall in a view 1000 tall gets its top at 200.
                dy = (height - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2f - rect.left;
                this.atLeftEdge = true;
                this.atRightEdge = true;
            } else if (rect.left >= 0) {
                dx = -rect.left;
                this.atLeftEdge = true;
                this.atRightEdge = false;
            } else if (rect.right <= width) {
                dx = width - rect.right;
                this.atLeftEdge = false;
                this.atRightEdge = true;
            } else {
                this.atLeftEdge = false;
                this.atRightEdge = false;
            }
            // The correction goes into suppMatrix so later drags start from the corrected place.
            this.suppMatrix.postTranslate(dx, dy);
        }
        // This is set even without a picture, so the view never keeps an old matrix.
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Fits the picture into the view, centred, and drops any zoom.
     */
    private void resetMatrix() {
        if (this.baseMatrix == null) {
            // Called by the ImageView constructor before the fields exist.
            return;
        }
        this.baseMatrix.reset();
        this.suppMatrix.reset();
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Until both the view and the picture have a size, baseMatrix stays identity;
        // onSizeChanged fits the picture once layout gives a size.
        if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, width, height);
            // CENTER keeps the aspect ratio and fits inside. Example: 2000x1000 into 1000x1000
            // scales by 0.5 with the top at 250.
            this.baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Runs a fling frame by frame on the scroller, moving the picture by each step.
     */
    private static class FlingTask implements Runnable {
        final PhotoView view;
        final ScrollerCompat scroller;
        int currentX;
        int currentY;
        boolean cancelled;

        FlingTask(PhotoView view, ScrollerCompat scroller) {
            this.view = view;
            this.scroller = scroller;
        }

        void start(RectF rect, int viewWidth, int viewHeight, int velocityX, int velocityY) {
            // Scroller positions are how far the picture's left and top lie beyond the view's.
            // Example: left -300 gives startX 300.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX = 0;
            int maxX = 0;
            int minY = 0;
            int maxY = 0;
            // A picture no wider than the view cannot move sideways, so min and max pin X at its
            // start.
            if (viewWidth < rect.width()) {
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = startX;
                maxX = startX;
            }
            if (viewHeight < rect.height()) {
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = startY;
                maxY = startY;
            }
            this.currentX = startX;
            this.currentY = startY;
            // The two zeros mean no overscroll.
            this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
        }

        void cancel() {
            this.cancelled = true;
            // The flag makes a run that is already posted return at once.
            this.scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (this.cancelled || !this.scroller.computeScrollOffset()) {
                return;
            }
            int newX = this.scroller.getCurrX();
            int newY = this.scroller.getCurrY();
            // The offset grows as the picture moves left, so the picture moves by the negative
            // step. Example: X going from 300 to 320 moves it 20 to the left.
            this.view.translate(this.currentX - newX, this.currentY - newY);
            this.currentX = newX;
            this.currentY = newY;
            // The task reposts itself each frame until the scroller finishes or cancel is called.
            ViewPostUtil.postCompat(this.view, this);
        }
    }

    /**
     * Taps for PhotoView; drags, flings and pinches come from its TouchDetector.
     */
    private static class TapListener extends GestureDetector.SimpleOnGestureListener {
        final PhotoView view;

        TapListener(PhotoView view) {
            this.view = view;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed waits out the double-tap timeout, so a double tap never also
            // counts as a single tap.
            this.view.onSingleTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            this.view.onDoubleTap(e.getX(), e.getY());
            return true;
        }
    }
}
