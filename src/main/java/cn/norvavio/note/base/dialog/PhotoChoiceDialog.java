/*
 * Bottom-anchored dialog offering two actions, each on its own text button, plus a cancel button.
 * It slides up on first window focus and slides down before closing. The constructor sets up the
 * window and content inside one try block. Three dedicated click listeners connect okText to
 * okListener, okText2 to okListener2 and cancelText to cancelListener. show reapplies theme colors
 * to both action rows. dismiss starts the exit animation, whose listener performs the real
 * dismissal and resets animating. A static helper hides the soft keyboard for any dialog.
 */
package cn.norvavio.note.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.animation.Animator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.RColors;
import cn.norvavio.note.base.RIds;
import cn.norvavio.note.base.RLayout;

public class PhotoChoiceDialog extends BaseDialog {
    protected int flags = 0;
    View.OnClickListener okListener;
    View.OnClickListener okListener2;
    protected TextView okText;
    protected TextView okText2;
    protected LinearLayout takePhotoLayout;
    protected LinearLayout openGalleryLayout;
    protected CardView cancelLayout;
    protected TextView cancelText;

    View.OnClickListener cancelListener;
    private View rootView;

    public PhotoChoiceDialog(Context context) {
        super(context);
        Window window = getWindow();
        // An exception anywhere in window setup or inflation is printed and construction still
        // completes, so the remaining steps in this block are skipped.
        try {
            // Android requires the no-title feature to be requested before setContentView further
            // down.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(0);

            // Full width, content height and bottom gravity make the dialog a sheet along the
            // bottom edge of the screen.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            window.setAttributes(lp);
            rootView = createContentView();
            setContentView(rootView);
            setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the window token from the given dialog's decor view. HIDE_NOT_ALWAYS leaves in place a
     * keyboard that the user opened explicitly.
     */
    public static void hideKeyboard(Dialog dialog) {
        InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sets the action for okText, the first option. setOkListener2 sets the action for okText2.
     */
    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setOkText(String okText) {
        this.okText.setText(okText);
    }

    /**
     * Both action rows get the same normal background, and only when both rows were found. The
     * divider is colored separately, if the layout has one.
     */
    protected void applyThemeColors() {
        if (takePhotoLayout != null && openGalleryLayout != null) {
            takePhotoLayout.setBackgroundColor(ITheme.getColor(RColors.dialog_item_normal_background, ITheme.FillingColor.nine));
            openGalleryLayout.setBackgroundColor(ITheme.getColor(RColors.dialog_item_normal_background, ITheme.FillingColor.nine));
        }
        View divide = findViewById(RIds.dialog_description_divide);
        if (divide != null) {
            divide.setBackgroundColor(ITheme.getColor(RColors.public_dialog_description_divide_color, ITheme.FillingColor.three));
        }
    }

    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);

        takePhotoLayout = view.findViewById(RIds.public_dialog_ok_takephoto);
        openGalleryLayout = view.findViewById(RIds.public_dialog_ok_openGallery);
        okText = view.findViewById(RIds.dialog_ok_text);
        okText2 = view.findViewById(RIds.dialog_ok_text2);
        // Each button has its own wrapper listener that checks view identity and skips a null
        // target. Clicking an option with no action set does nothing and leaves the dialog open.
        okText.setOnClickListener(okClickListener);
        okText2.setOnClickListener(okClickListener2);
        cancelLayout = view.findViewById(RIds.cancel_layout);
        cancelText = view.findViewById(RIds.dialog_cancel_text);
        cancelText.setOnClickListener(cancelClickListener);
        // The default cancel action only runs the animated dismiss. The field is package-visible
        // and can be replaced.
        cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        return view;
    }

    /**
     * An overriding layout must contain the take-photo and gallery rows, both ok text ids,
     * cancel_layout and dialog_cancel_text, because createContentView uses the found views
     * directly.
     */
    protected int getLayoutResId() {
        return RLayout.public_dialog_ok_cancel_two_layout;
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelText) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        }
    };
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == okText) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        }
    };

    private View.OnClickListener okClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == okText2) {
                if (okListener2 != null) {
                    okListener2.onClick(v);
                }
            }
        }
    };

    /**
     * True from the start of the slide-in until an exit animation ends or is cancelled. It keeps
     * focus regained during display from replaying the entrance.
     */
    boolean animating = false;

    @Override
    public void dismiss() {
        // animate() returns the view's one shared animator, so this duration, target and listener
        // all apply to one exit animation that moves the view down by its own height.
        rootView.animate().setDuration(256);
        rootView.animate().translationY(rootView.getHeight());
        rootView.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The real Dialog dismissal happens only here or on cancel, after the view has
                // slid out of sight.
                superDismiss();
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                superDismiss();
                animating = false;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    private void superDismiss() {
        super.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !animating) {
            animating = true;
            View v = rootView;
            v.animate().setDuration(256);
            // Clears the exit listener left on the shared animator. Otherwise the end of this
            // slide-in would dismiss the dialog at once.
            v.animate().setListener(null);
            // For example, a measured height of 480 px sets translationY to 480, which then
            // animates to 0 over 256 ms.
            final int height = v.getMeasuredHeight();
            v.setTranslationY(height);
            v.animate().translationY(0);
        }
    }

    @Override
    public void show() {
        // Theme colors are applied after the base show on every call, not once at construction.
        super.show();
        applyThemeColors();
    }

    /**
     * Stores the action run when okText2 is clicked.
     */
    public void setOkListener2(View.OnClickListener okListener) {
        this.okListener2 = okListener;
    }

    public void setOkText2(String okText) {
        this.okText2.setText(okText);
    }
}
