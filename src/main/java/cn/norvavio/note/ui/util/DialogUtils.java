/*
 * Builds and shows the app's dialogs and the dimming popup menu. These are logout confirmation,
 * login prompt, and new or rename group input. Each dialog is wired to the small listener classes
 * in this package, which dismiss it and forward the result to a caller's Runnable or
 * ResultCallback. For popups, createPopupWindow returns a DimPopupWindow whose show call dims the
 * activity through animateWindowAlpha. Its PopupDismissListener animates the alpha back to 1.0 on
 * dismiss.
 */
package cn.norvavio.note.ui.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.R;

public class DialogUtils {
    public static void showLogoutDialog(Context context, final Runnable onLogoutClick) {
        OkCancelDialog dialog = new LogoutDialog(context);
        dialog.applyDescriptionColors();
        dialog.setDescriptionText(context.getString(R.string.setting_logout_prompt));
        dialog.setOkText(context.getString(R.string.setting_logout));
        // The listener dismisses the dialog first and then runs onLogoutClick, which may be null.
        dialog.setOkListener(new LogoutClickListener(dialog, onLogoutClick));
        dialog.show();
    }

    public static void showNewGroupDialog(Context context, final ResultCallback<String> callback) {
        Statistics.recordEvent("note_home_click_new_group");
        // Passing null content leaves the field empty and skips the cursor placement in
        // showEditGroupDialog.
        showEditGroupDialog(context, R.string.group_new, null, callback);
    }

    public static void showRenameGroupDialog(Context context, String group, final ResultCallback<String> callback) {
        showEditGroupDialog(context, R.string.public_rename, group, callback);
    }

    public static void showLoginDialog(Context context, final Runnable onLoginClick) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitleRes(R.string.theme_guide_login);
        dialog.setPositiveButton(R.string.login,
                R.color.dialog_item_important_background, new RunnableClickListener(onLoginClick));
        dialog.setNegativeButton(R.string.public_cancel, new NoopClickListener());
        // Touching outside does not close this prompt. Only one of the two buttons does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Statistics.recordEvent("note_theme_login_dialog");
    }

    /**
     * This is the shared builder for the new group and rename dialogs. It inflates
     * new_group_dialog, sets the title from titleRs, prefills the field with content, and wires
     * cancel and OK to listeners that hide the keyboard before dismissing.
     */
    private static void showEditGroupDialog(final Context context, int titleRs, String content, final ResultCallback<String> callback) {
        final CustomDialog dialog = new CustomDialog(context);

        View view = LayoutInflater.from(context).inflate(R.layout.new_group_dialog, null);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(titleRs);

        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setText(content);
        // The cursor is placed after the prefilled name. For "Work" the selection goes to 4. The
        // isEmpty check also covers a null content.
        if (!TextUtils.isEmpty(content)) {
            editText.setSelection(content.length());
        }

        final TextView okView = (TextView) view.findViewById(R.id.ok);

        Runnable textChangeRunnable = new OkButtonColorUpdater(editText, okView, context);
        // The updater runs once right away so the OK colour matches the prefilled text before any
        // edit. The same runnable is then handed to the text watcher.
        textChangeRunnable.run();
        editText.addTextChangedListener(new TextWatcherAdapter(textChangeRunnable));
        view.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(dialog));
        view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(editText, dialog, callback));
        dialog.resetCardPadding();
        dialog.clearPanelPadding();
        // The dimension is used as the fixed height of the message view, with the width wrapping
        // its content.
        int minWidth = context.getResources().getDimensionPixelOffset(R.dimen.new_rename_group_dialog_height);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                minWidth);
        dialog.setMessageView(view, layoutParams);
        // Asks for the soft keyboard to be shown when the dialog window gets focus, so typing can
        // start at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Sizes the popup to the content's natural width, but never narrower than
     * public_more_min_width. If the content measures 120px and the minimum is 160px, the width is
     * 160. If it measures 200px, the width is 200.
     */
    public static PopupWindow createPopupWindow(View view, Activity context) {
        view.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        int minWidth = view.getResources().getDimensionPixelOffset(R.dimen.public_more_min_width);
        int width;
        if (view.getMeasuredWidth() >= minWidth) {
            width = view.getMeasuredWidth();
        } else {
            width = minWidth;
        }

        // The focusable flag is true. The activity is passed in so the popup can dim that
        // activity's window when shown.
        PopupWindow popupWindow = new DimPopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true, context);
        popupWindow.setAnimationStyle(R.style.note_edit_popupview_animation_style);
        // A background is set together with setOutsideTouchable so that a touch outside the popup
        // can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Restores the window alpha that DimPopupWindow lowered when it was shown.
        popupWindow.setOnDismissListener(new PopupDismissListener(context));
        return popupWindow;
    }

    /**
     * Animates from the window's current alpha to value over 100 ms with deceleration. The same
     * params object is handed to AlphaUpdateListener, which changes it and applies it again on
     * each frame.
     */
    public static void animateWindowAlpha(final float value, Activity context) {
        final Window window = context.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(params.alpha, value);
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new AlphaUpdateListener(params, window));
        valueAnimator.start();
    }

    static void hideSoftInput(Dialog dialog) {
        InputMethodManager manager = (InputMethodManager) dialog.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
        manager.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
