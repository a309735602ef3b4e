/*
 * LinearLayout that checks again, on each size change, whether the soft keyboard is shown, and
 * caches the answer for isKeyboardShown. It also reports configuration changes to a single
 * registered ConfigChangeListener.
 */
package cn.norvavio.note.base.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.norvavio.note.base.util.ScreenUtil;

public class SoftKeyboardLayout extends LinearLayout {

    private boolean keyboardShown = false;
    private boolean configChanging;

    private ConfigChangeListener sizeChangedListener;

    public SoftKeyboardLayout(Context context) {
        super(context);
    }

    public SoftKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new, empty Rect is passed on each call, and only ScreenUtil's boolean result is kept.
     */
    private boolean detectKeyboard() {
        Rect rect = new Rect();
        return ScreenUtil.isSoftKeyboardShown(this, getContext(), rect);
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The flag is set and cleared within this one call, so the listener, if one is set, runs
        // on every configuration change.
        configChanging = true;
        if (configChanging) {
            if (sizeChangedListener != null) {
                sizeChangedListener.onConfigChanged();
            }
            configChanging = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.keyboardShown = detectKeyboard();
    }

    /**
     * 监听配置变化
     */
    public void setOnSizeChangedListener(ConfigChangeListener listener) {
        // The stored listener is called only from onConfigurationChanged, never from
        // onSizeChanged.
        this.sizeChangedListener = listener;
    }

}
