/*
 * A TextView with the same dimming as AlphaImageView. refreshDrawableState sets a layer alpha from
 * the enabled and pressed state, and draw composites the text through a layer at that alpha.
 * Unlike the image variant, its constructors do not read the enabled attribute themselves.
 */
package cn.norvavio.note.edit.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlphaTextView extends TextView {
    private int alpha = 255;

    public AlphaTextView(Context context) {
        super(context);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer is skipped at 255 to avoid offscreen cost. The restore is guarded by the same
        // test.
        if (255 != this.alpha) {
            canvas.saveLayerAlpha(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.alpha, 31);
        }
        super.draw(canvas);
        if (255 != this.alpha) {
            canvas.restore();
        }
    }

    @Override
    public void refreshDrawableState() {
        if (isEnabled()) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.alpha = 255;
            } else {
                this.alpha = isPressed() ? 76 : 255;
            }
        } else {
            // Disabled takes precedence over pressed, so a disabled view stays at 71 even while
            // pressed.
            this.alpha = 71;
        }
        super.refreshDrawableState();
        invalidate();
    }
}
