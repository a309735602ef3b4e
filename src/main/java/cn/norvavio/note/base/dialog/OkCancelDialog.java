/*
 * Full-width dialog anchored to the bottom of the screen, with a confirm button, a cancel button
 * and an optional description line. It slides up when its window first gains focus and slides down
 * before it really closes. The constructor sets up the window and builds the content through the
 * overridable createContentView and getLayoutResId. A single click listener forwards each button
 * to okListener or cancelListener. dismiss only starts the exit animation, and the animator
 * listener then performs the real Dialog dismissal and resets animating, so the entrance animation
 * plays again only after a finished or cancelled exit.
 */
package cn.norvavio.note.base.dialog;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.RColors;
import cn.norvavio.note.base.RIds;
import cn.norvavio.note.base.RLayout;

public class OkCancelDialog extends BaseDialog {
    View.OnClickListener okListener;
    protected TextView okText;

    protected CardView okLayout;

    protected CardView cancelLayout;
    protected TextView cancelText;

    View.OnClickListener cancelListener;
    private View rootView;

    public OkCancelDialog(Context context) {
        super(context);
        Window window = getWindow();
        // Android requires the no-title feature to be requested before setContentView below. The
        // transparent, zero-padding decor leaves the inflated card layout to define the dialog's
        // visible edges.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(0);

        // Full width, content height and bottom gravity place the dialog as a sheet along the
        // bottom edge of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);
        // createContentView runs from this constructor, so a subclass override executes before
        // that subclass's own field initializers.
        rootView = createContentView();
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setOkText(String okText) {
        this.okText.setText(okText);
    }

    /**
     * Colors the confirm text red on a white card and colors the description area from resource
     * colors. The layout must contain the description text and divider ids, because the found
     * views are used directly.
     */
    public void applyDescriptionColors() {
        okText.setTextColor(Color.RED);
        okLayout.setCardBackgroundColor(Color.WHITE);
        TextView descriptionText = findViewById(RIds.dialog_description_text);
        descriptionText.setBackgroundColor(getContext().getResources().getColor(RColors.dialog_item_description_background_color));
        descriptionText.setTextColor(getContext().getResources().getColor(RColors.dialog_item_description_text_color));
        findViewById(RIds.dialog_description_divide).setBackgroundColor(getContext().getResources().getColor(RColors.dialog_item_description_divide_color));
    }

    /**
     * The text and its divider are made visible together, and isDescriptionVisible later reads
     * that visibility back from the text view.
     */
    public void setDescriptionText(String text){
        TextView description = findViewById(RIds.dialog_description_text);
        description.setText(text);
        description.setVisibility(View.VISIBLE);
        findViewById(RIds.dialog_description_divide).setVisibility(View.VISIBLE);
    }

    /**
     * The null checks let a subclass layout leave out the ok card or the divider.
     */
    protected void applyThemeColors() {
        if (okLayout != null) {
            okLayout.setCardBackgroundColor(ITheme.getColor(RColors.dialog_item_important_background, ITheme.FillingColor.nine));
        }
        View divide = findViewById(RIds.dialog_description_divide);
        if (divide != null) {
            divide.setBackgroundColor(ITheme.getColor(RColors.public_dialog_description_divide_color, ITheme.FillingColor.three));
        }
    }

    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);

        okLayout = view.findViewById(RIds.ok_layout);
        okText = view.findViewById(RIds.dialog_ok_text);
        // Both buttons share buttonClickListener, which tells them apart by view identity.
        okText.setOnClickListener(buttonClickListener);


        cancelLayout = view.findViewById(RIds.cancel_layout);
        cancelText = view.findViewById(RIds.dialog_cancel_text);
        cancelText.setOnClickListener(buttonClickListener);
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
     * A subclass may return another layout, but that layout must contain ok_layout,
     * dialog_ok_text, cancel_layout and dialog_cancel_text, because createContentView uses the
     * found views directly.
     */
    protected int getLayoutResId() {
        return RLayout.public_dialog_ok_cancel_layout;
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no okListener set, the confirm button does nothing and the dialog stays open.
            if (v == okText) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
            } else if (v == cancelText) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        }
    };

    /**
     * Set when the entrance animation starts and cleared when an exit animation ends or is
     * cancelled. It keeps later focus gains from replaying the slide-in.
     */
    boolean animating = false;

    @Override
    public void dismiss() {
        // animate() returns the view's one shared animator, so the duration, target and listener
        // set here all apply to the same exit animation, which moves the view down by its own
        // height.
        rootView.animate().setDuration(256);
        rootView.animate().translationY(rootView.getHeight());
        rootView.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The real Dialog dismissal happens only here or on cancel, after the view has
                // slid out.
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

    public boolean isDescriptionVisible() {
        return findViewById(RIds.dialog_description_text).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !animating) {
            animating = true;
            View v = rootView;
            v.animate().setDuration(256);
            // Clears the exit listener left on the shared animator. Otherwise the end of this
            // slide-in would call superDismiss and close the dialog right away.
            v.animate().setListener(null);
            // The view starts one full height below its resting place and animates back to 0. For
            // example, a measured height of 600 px gives translationY moving from 600 to 0 over
            // 256 ms.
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

}
