package cn.norvavio.note.me;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar image with an optional circular border drawn over it; the round picture itself comes from
 * the drawable it is given.
 */
public class RoundImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth = 0;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param width border width in dp; 0 draws no border
     * @param color border colour
     */
    public void setBorder(int width, int color) {
        // Converts dp to pixels. For example, 2 dp at density 3 gives a 6 px stroke.
        this.borderWidth = width * getResources().getDisplayMetrics().density;
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn after the image so it lies on top.
        super.onDraw(canvas);
        if (this.borderWidth > 0) {
            // The stroke is centred on the circle, so the radius shrinks by half the width to keep
            // the ring inside. A 100x80 view with a 6 px border gives 40 - 3 = 37.
            float radius = Math.min(getWidth(), getHeight()) / 2f - this.borderWidth / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, this.borderPaint);
        }
    }
}
