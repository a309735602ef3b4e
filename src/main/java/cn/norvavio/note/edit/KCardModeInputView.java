/*
 * Editor view for card mode. It sizes itself to the space KCardView computes when placed in one,
 * shrinks its visible area by a settable height, and turns the first back or escape press into
 * closing an active panel mode or the soft keyboard before the normal key handling runs.
 */
package cn.norvavio.note.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * 卡片模式下的笔记编辑视图
 */
public class KCardModeInputView extends NoteEditorView {


    public KCardModeInputView(Context context) {
        super(context);
    }

    public KCardModeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height removed from the bottom of the visible area.
     */
    private int invalidHeight;
    @Override
    protected void setVisibleRect(int l, int t, int r, int b) {
        // The bottom stays at least one pixel below the top, for example t = 100, b = 500,
        // invalidHeight = 450 gives max(101, 50) = 101.
        super.setVisibleRect(l, t, r, Math.max(t + 1, b - invalidHeight));
    }

    /**
     * 会判断对应的面板激活状态，并且关闭对应的模式激活
     * @return boolean if consume
     */
    public boolean scrollToCurrent() {
        // Returns true only when it reset an active mode or hid a showing keyboard; with no panel
        // controller nothing is consumed.
        PanelController panelController = this.getViews();
        if (panelController != null) {
            if (panelController.isModeActive()) {
                panelController.resetMode();
                return true;
            } else if (isKeyboardShowing()) {
                hideSoftKeyboard();
                return true;
            }
        }
        return false;
    }

    long lastKeyDownTime;
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                // Repeat events of one held key share its down time, so only the first is handled
                // and every repeat is consumed without further action.
                if (event.getDownTime() != lastKeyDownTime ) {
                    lastKeyDownTime = event.getDownTime();
                    if (scrollToCurrent()) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Always passes true for changed, so the parent layout pass runs as if the bounds changed.
        super.onLayout(true, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Inside a KCardView the measured height is replaced by the space computed for that card,
        // and the width is kept.
        if (getParent() instanceof KCardView) {
            int h = KCardView.computeAvailableHeight((View) getParent());
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    public void setInvalidHeight(int height) {
        this.invalidHeight = height;
    }
}
