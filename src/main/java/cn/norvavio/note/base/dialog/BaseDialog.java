/*
 * Dialog base that tracks each dialog currently shown in a shared static list, so dismissAll can
 * close them together, and that resizes its window when the host activity enters or leaves
 * multi-window mode. show registers the dialog and, for a BaseActivity host, adds hostListener;
 * dismiss and cancel undo both before calling the platform method. The listener forwards each
 * toggle to applyWindowHeight, which uses the height given to setFixedHeight. Exceptions from
 * these window calls are swallowed.
 */
package cn.norvavio.note.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ToggleListener;
import cn.norvavio.note.base.util.ScreenUtil;

public class BaseDialog extends Dialog {
    private Context hostContext;
    private int fixedHeight;
    /**
     * Forwards the host's multi-window toggles to applyWindowHeight on this dialog.
     */
    public ToggleListener hostListener = new WindowSizeCallback(this);

    public BaseDialog(Context context) {
        super(context);
        this.hostContext = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.hostContext = context;
    }

    /**
     * Created lazily on the first register; as a Vector, each single add or remove call is
     * synchronized.
     */
    private static Vector<BaseDialog> showingDialogs;

    public static void dismissAll() {
        if (showingDialogs != null) {
            // Iterates over a copy because each dismiss calls unregister, which removes the dialog
            // from showingDialogs and would break iteration over the live list.
            List<BaseDialog> dialogs = new ArrayList<BaseDialog>(showingDialogs);
            for (BaseDialog dialog : dialogs) {
                if (dialog != null && dialog.isShowing()) {
                    if (dialog.getCurrentFocus() != null) {
                        ScreenUtil.hideSoftKeyboard(dialog.getCurrentFocus());
                    }

                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

            // Also clears entries that were skipped above, such as dialogs no longer showing.
            showingDialogs.clear();
        }
    }

    private static void register(BaseDialog dialog) {
        if (showingDialogs == null) {
            showingDialogs = new Vector<BaseDialog>();
        }

        if (!showingDialogs.contains(dialog)) {
            showingDialogs.add(dialog);
        }
    }

    /**
     * A function to apply the dialog's window height.
     *
     * @param inMultiWindowMode whether the host is in multi-window mode
     */
    public void applyWindowHeight(boolean inMultiWindowMode) {
        try {
            // A height of zero or less means no fixed height was set, so the window size is left
            // unchanged.
            if (fixedHeight > 0) {
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                if (inMultiWindowMode) {
                    // In multi-window mode the dialog fills the available height instead of using
                    // the fixed one.
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    params.height = fixedHeight;
                }
                window.setAttributes(params);
            }
        } catch (Throwable e) {
        }
    }

    private static void unregister(BaseDialog dialog) {
        if (showingDialogs.contains(dialog)) {
            showingDialogs.remove(dialog);
        }
    }

    /**
     * set the window height of BaseDialog
     */
    public void setFixedHeight(int height) {
        fixedHeight = height;
        applyWindowHeight(ScreenUtil.isInMultiWindowMode(hostContext));
    }

    @Override
    public void cancel() {
        try {
            unregister(this);
            if (hostContext != null && hostContext instanceof BaseActivity) {
                ((BaseActivity) hostContext).removeMultiWindowListener(hostListener);
            }
            super.cancel();

        } catch (Throwable e) {

        }
    }

    @Override
    public void dismiss() {
        try {
            unregister(this);
            if (hostContext != null && hostContext instanceof BaseActivity) {
                ((BaseActivity) hostContext).removeMultiWindowListener(hostListener);
            }
            super.dismiss();
        } catch (Throwable e) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // Registered only after super.show returns, so a dialog whose show throws is not
            // tracked.
            register(this);
            if (hostContext != null && hostContext instanceof BaseActivity) {
                ((BaseActivity) hostContext).addMultiWindowListener(hostListener);
            }
        } catch (Throwable e) {
        }

    }
}
