/*
 * Draws a spinning loading indicator, a bitmap rotated about its centre. Making the view visible
 * through setVisibility starts a Runnable that reposts itself on a main-thread Handler. Each run
 * steps the rotation matrix and asks the shared invalidator for a repaint, and onDraw draws the
 * bitmap through that matrix. Any other visibility, or an exception during a step, clears the
 * spinning flag and the loop ends. The bitmap, its centred bounds and the light-theme tint are set
 * up once, on the first draw.
 */
package cn.norvavio.note.edit.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.edit.util.InvalidatorHolder;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.DrawableRes;

public class AudioProgressLayout extends View implements Runnable {
    /**
     * Rotation in degrees, stepped by advanceRotation and kept in 0 to 350.
     */
    private int angle;
    /**
     * Bitmap rectangle centred in the view's measured size. It stays null until the first draw.
     */
    private Rect bounds;
    /**
     * Bound to the main looper, so run and its reposts execute on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap loadingBitmap;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. It smooths the rotated bitmap edges.
     */
    private Paint paint = new Paint(1);
    private Matrix rotateMatrix = new Matrix();
    /**
     * True while the runnable loop should keep going. Only updateSpinning sets it true, so a view
     * that is visible from inflation does not spin until setVisibility(VISIBLE) is called.
     */
    private boolean spinning;

    public AudioProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The angle steps by 10 and wraps 360 back to 0, so a full turn takes 36 posts. The matrix
     * moves the bitmap centre to the origin, rotates it, then moves it back into bounds. The
     * bounds are set by the first draw; until then only the angle steps.
     */
    private void advanceRotation() {
        this.angle += 10;
        if (this.angle >= 360) {
            this.angle = 0;
        }
        if (this.rotateMatrix == null) {
            this.rotateMatrix = new Matrix();
        }
        if (this.bounds == null) {
            return;
        }
        this.rotateMatrix.reset();
        int halfWidth = this.bounds.width() / 2;
        int halfHeight = this.bounds.height() / 2;
        this.rotateMatrix.postTranslate((float) (-halfWidth), (float) (-halfHeight));
        this.rotateMatrix.postRotate((float) this.angle);
        this.rotateMatrix.postTranslate((float) (this.bounds.left + halfWidth), (float) (this.bounds.top + halfHeight));
    }

    /**
     * Visibility 0 is View.VISIBLE. When the view is already spinning, a repeat VISIBLE call does
     * nothing.
     */
    private void updateSpinning(int visibility) {
        if (visibility == 0) {
            if (!this.spinning) {
                this.spinning = true;
                // Clearing pending posts first keeps a single copy of this runnable queued. Two
                // copies would double the rotation speed.
                this.handler.removeCallbacks(this);
                this.handler.post(this);
                return;
            }
            return;
        }
        this.spinning = false;
        this.handler.removeCallbacks(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLoading(canvas);
    }

    private void drawLoading(Canvas canvas) {
        if (this.loadingBitmap == null) {
            // The bitmap is decoded lazily so that getMeasuredWidth and getMeasuredHeight are
            // valid for centring. For example, a 200x100 view and a 40x40 bitmap give an offset of
            // (80, 30).
            this.loadingBitmap = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), DrawableRes.note_edit_audio_loading);
            this.bounds = new Rect(0, 0, this.loadingBitmap.getWidth(), this.loadingBitmap.getHeight());
            this.bounds.offset((getMeasuredWidth() - this.bounds.width()) / 2, (getMeasuredHeight() - this.bounds.height()) / 2);
            // In the light theme the bitmap's shape is filled with the accent colour through
            // SRC_IN. In the dark theme it keeps its own colours.
            if (!ITheme.isDarkTheme()) {
                int color = ITheme.getColor(ColorRes.colorAccent, ITheme.FillingColor.nine);
                this.paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
        canvas.drawBitmap(this.loadingBitmap, this.rotateMatrix, this.paint);
    }

    /**
     * Reposted with no delay, so it runs once per main-loop turn while visible. Each turn adds 10
     * degrees.
     */
    @Override
    public void run() {
        // This catches visibility changes made without going through this class's setVisibility.
        if (getVisibility() != 0) {
            this.spinning = false;
        } else if (this.spinning) {
            try {
                advanceRotation();
                // The repaint is requested through InvalidatorHolder, not this view's own
                // invalidate.
                InvalidatorHolder.getInvalidator().invalidate();
                this.handler.post(this);
            } catch (Exception e) {
                // Any failure during a step stops the spin instead of propagating on the UI
                // thread.
                this.spinning = false;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateSpinning(visibility);
    }
}
