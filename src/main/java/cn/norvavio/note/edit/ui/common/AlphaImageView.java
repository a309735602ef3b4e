/*
 * An ImageView that dims itself by drawing through an offscreen alpha layer. refreshDrawableState
 * picks the layer alpha from the enabled and pressed state and invalidates, and draw then applies
 * it. The two XML constructors read the platform enabled attribute so the view starts in the state
 * its layout declares.
 */
package cn.norvavio.note.edit.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlphaImageView extends ImageView {
    /**
     * Layer alpha from 0 to 255. At 255 the view draws straight through with no layer.
     */
    private int alpha = 255;

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyEnabledAttr(attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyEnabledAttr(attrs);
    }

    /**
     * A missing attribute defaults to enabled. setEnabled refreshes the drawable state, which sets
     * alpha.
     */
    private void applyEnabledAttr(AttributeSet attrs) {
        if (attrs != null) {
            setEnabled(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "enabled", true));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Only non-opaque values pay for an offscreen layer. The save and the restore test the
        // same field, so each saveLayerAlpha is matched by exactly one restore.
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
            // From API 21 a press does not dim the view; only the disabled state does.
            if (Build.VERSION.SDK_INT >= 21) {
                this.alpha = 255;
            } else {
                this.alpha = isPressed() ? 76 : 255;
            }
        } else {
            this.alpha = 71;
        }
        super.refreshDrawableState();
        // draw reads alpha only on repaint, so without invalidate a state change would show late.
        invalidate();
    }
}
