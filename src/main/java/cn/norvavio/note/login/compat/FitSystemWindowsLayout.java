/*
 * A LinearLayout that lets the framework pad it for the system bars, then sets its top padding to
 * zero so content reaches the top edge while the side and bottom insets stay. Each constructor
 * turns on fitsSystemWindows. When insets arrive, an optional InsetsInterceptor is asked first. If
 * it reports them handled, the default padding step is skipped entirely.
 */
package cn.norvavio.note.login.compat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过fitSystemWindows为系统栏留出内边距, 顶部内边距置0
 */
public class FitSystemWindowsLayout extends LinearLayout {
    /** 自定义insets处理 */
    private InsetsInterceptor insetsInterceptor;

    public FitSystemWindowsLayout(Context context) {
        super(context);
        applyFitSystemWindows();
    }

    public FitSystemWindowsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFitSystemWindows();
    }


    public FitSystemWindowsLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        applyFitSystemWindows();
    }

    /**
     * 通过反射调用 setFitsSystemWindows(true)
     */
    public void applyFitSystemWindows() {
        // Reflection failures are ignored, leaving the view's fitsSystemWindows setting as it was.
        try {
            Method setFitsSystemWindowsMethod = View.class.getDeclaredMethod("setFitsSystemWindows", boolean.class);
            setFitsSystemWindowsMethod.setAccessible(true);
            setFitsSystemWindowsMethod.invoke(this, true);
        } catch (NoSuchMethodException e) {//ignore
        } catch (IllegalAccessException e) {//ignore
        } catch (IllegalArgumentException e) {//ignore
        } catch (InvocationTargetException e) {//ignore
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (insetsInterceptor == null || !insetsInterceptor.onApplyInsets(this, insets)) {
            // not implied, using default behavior
            boolean isApplied = super.fitSystemWindows(insets);
            setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
            return isApplied;
        }

        return true;
    }

    /**
     * fitSystemWindows 自定义实现
     *
     * @param insetsInterceptor
     */
    public void setCustomOnApplyWindowInsetsListener(InsetsInterceptor insetsInterceptor) {
        // Set it before insets are dispatched. A null value restores the default path.
        this.insetsInterceptor = insetsInterceptor;
    }
}
