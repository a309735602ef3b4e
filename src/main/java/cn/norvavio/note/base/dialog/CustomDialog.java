/*
 * Builds a card-style dialog from a phone or pad layout with an optional title, a message or
 * custom view and up to three buttons, optionally wrapped in a SoftKeyboardLayout. The constructor
 * inflates the layout, finds each part once and fits the width to the shorter screen side; setters
 * fill in title, content and buttons and return the dialog for chaining. show applies the positive
 * color, attaches the keyboard size listener and calls layoutButtons, which places visible buttons
 * side by side, stretches a lone one, or swaps in a vertical layout when a label is too wide. All
 * three buttons share one click listener object.
 */
package cn.norvavio.note.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ColorResources;
import cn.norvavio.note.base.DimensionResources;
import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.LayoutRes;
import cn.norvavio.note.base.StyleIds;
import cn.norvavio.note.base.util.ScreenUtil;

public class CustomDialog extends BaseDialog implements ConfigChangeListener {
    @SuppressWarnings("unused")
    private static final String TAG = CustomDialog.class.getName();
    /**
     * Widths in dp beyond which a button label forces the vertical layout: the first applies with
     * one or two visible buttons, the second when all three are visible.
     */
    private static final int BUTTON_WIDTH_DP = 140;
    private static final int SINGLEBUTTON_WIDTH_DP = 90;
    /**
     * Bound to the looper of the thread that constructs the dialog; dismiss uses it to run the
     * real dismissal on that thread.
     */
    private final Handler handler = new Handler();

    private View dialogView;
    private View titleLayout;
    private TextView titleView;

    private View backgroundView;
    private CardView cardView;
    private ViewGroup customLayout;
    private ViewGroup bottomLayout;

    private TextView messageView;
    private View customView;
    private ViewGroup panelLayout;
    private ScrollView scrollView;
    private ViewGroup contentLayout;
    private View cardContent;
    private LayoutInflater inflater;
    private Context context;
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    private int positiveColor;

    /**
     * Kept here rather than on the buttons; each button is given buttonClickListener instead.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;

    boolean autoDismiss = true;
    /**
     * Both are set only when the constructor wraps the layout in keyboardLayout, and they guard
     * its uses in show, cancel and dismiss.
     */
    private boolean parentLayoutEnabled;
    private SoftKeyboardLayout keyboardLayout;

    private boolean sizeChangeEnabled;
    private boolean hideKeyboard = true;
    private boolean isPad;

    private boolean forceVerticalButtons = false;
    /**
     * Start at the class constants and are scaled down in the constructor when the screen is
     * narrower than the designed dialog width.
     */
    private int buttonWidthDp = BUTTON_WIDTH_DP;
    private int singleButtonWidthDp = SINGLEBUTTON_WIDTH_DP;

    private View.OnClickListener buttonClickListener = new CustomDialogClickListener(this);

    public CustomDialog(Context context) {
        this(context, getDefaultStyle(context));
    }

    public CustomDialog(Context context, int theme) {
        this(context, null, theme, false);
    }

    public CustomDialog(Context context, int theme, boolean addSoftKeyboardLayout) {
        this(context, null, theme, addSoftKeyboardLayout);
    }

    public CustomDialog(Context context, View customView) {
        this(context, customView, getDefaultStyle(context), false);
    }

    public CustomDialog(Context context, View customView, int theme) {
        this(context, customView, theme, false);
    }

    public CustomDialog(Context context, View customView, int theme, boolean addSoftKeyboardLayout) {
        // Every shorter constructor ends here with fullScreenInPad true, so the width is fitted on
        // pads as well as phones.
        this(context, customView, theme, addSoftKeyboardLayout, true);
    }

    public CustomDialog(Context context, View customView, int theme, boolean addSoftKeyboardLayout,
                        boolean fullScreenInPad) {
        super(context, theme);
        adjustWindowForActionBar(this);
        inflater = LayoutInflater.from(context);

        this.context = context;
        isPad = ScreenUtil.isPad(this.context);
        if (isPad) {
            dialogView = inflater
                    .inflate(LayoutRes.pad_public_custom_dialog, null);

            // When ScreenUtil reports full screen on a pad, the dialog window takes the
            // full-screen flag and has its translucent-status flag cleared.
            if (ScreenUtil.isFullScreen(this.context)) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            dialogView = inflater.inflate(LayoutRes.phone_public_custom_dialog,
                    null);
        }

        // Each part is looked up once from dialogView; the buttons come from bottomLayout, which
        // layoutButtons may later refill.
        backgroundView = dialogView.findViewById(IdResources.dialog_background);
        cardView = (CardView) dialogView.findViewById(IdResources.dialog_cardview);
        titleLayout = dialogView.findViewById(IdResources.custom_dialog_title);
        titleView = (TextView) dialogView.findViewById(IdResources.dialog_title);
        scrollView = (ScrollView) dialogView.findViewById(IdResources.dialog_scrollview);
        contentLayout = (ViewGroup) dialogView.findViewById(IdResources.dialog_content_layout);
        panelLayout = (ViewGroup) dialogView.findViewById(IdResources.customPanel);
        cardContent = dialogView.findViewById(IdResources.custom_dialog_cardcontent);
        customLayout = (ViewGroup) dialogView.findViewById(IdResources.custom);
        bottomLayout = (ViewGroup) dialogView.findViewById(IdResources.dialog_bottom_layout);
        positiveButton = (Button) bottomLayout.findViewById(IdResources.dialog_button_positive);
        negativeButton = (Button) bottomLayout.findViewById(IdResources.dialog_button_negative);
        neutralButton = (Button) bottomLayout.findViewById(IdResources.dialog_button_neutral);
        // Runs after the lookups because setMessageView uses scrollView, contentLayout and the
        // panel views; a null customView leaves the layout untouched.
        setMessageView(customView);
        // With the keyboard wrapper, dialogView is centered inside a full-size SoftKeyboardLayout
        // that becomes the content, and the flags let show attach its size listener.
        if (addSoftKeyboardLayout) {
            parentLayoutEnabled = addSoftKeyboardLayout;
            sizeChangeEnabled = addSoftKeyboardLayout;
            keyboardLayout = new SoftKeyboardLayout(this.context);
            keyboardLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            keyboardLayout.setGravity(Gravity.CENTER);
            keyboardLayout.addView(dialogView);
            super.setContentView(keyboardLayout);
        } else {
            super.setContentView(dialogView);
        }

        // Outside touches are ignored by default; setHeaderFooterVisible can switch this.
        setCanceledOnTouchOutside(false);

        ((CustomDialogParentLayout) dialogView).setLimitHeight(true);

        Resources resources = context.getResources();
        // Takes the shorter of screen width and height, so rotation does not change the limit.
        float deviceWidth = Math.min(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
        int dialogWidth = (int) (resources.getDimension(isPad ? DimensionResources.pad_public_dialog_width
                : DimensionResources.phone_public_dialog_width));
        // Example: a 400 px designed width on a 320 px side gives f = 0.8, a 320 px dialog, and
        // button limits of 112 and 72 dp.
        if (dialogWidth > deviceWidth) {
            float f = deviceWidth / (float) dialogWidth;
            dialogWidth = (int) deviceWidth;
            buttonWidthDp = (int) (f * buttonWidthDp);
            singleButtonWidthDp = (int) (f * singleButtonWidthDp);
        }

        // On a pad called with fullScreenInPad false, the layout's own width is kept.
        if (!isPad || fullScreenInPad) {
            dialogView.getLayoutParams().width = dialogWidth;
        }
    }

    public CustomDialog(Context context, View customView, boolean addSoftKeyboardLayout) {
        this(context, customView, getDefaultStyle(context), addSoftKeyboardLayout);
    }

    public CustomDialog(Context context, boolean addSoftKeyboardLayout) {
        this(context, getDefaultStyle(context), addSoftKeyboardLayout);
    }

    /**
     * The context is not consulted; every caller gets the same style.
     */
    protected static int getDefaultStyle(Context context) {
        return StyleIds.Custom_Dialog;
    }

    /**
     * Returns the label's unwrapped text width in pixels from the button's paint, or 0 for a null
     * or GONE button, so hidden buttons never trigger the vertical layout.
     */
    private int getButtonTextWidth(Button btn) {
        return btn != null && btn.getVisibility() != View.GONE ? (int) Layout.getDesiredWidth(btn
                .getText().toString(), 0, btn.getText().length(), btn.getPaint()) : 0;
    }

    /**
     * Copies visibility, enabled state, label, text colors and tag from the old button onto the
     * same-id button in viewGroup and gives it the shared click listener, so swapping the button
     * layout keeps what the setters configured. An empty label or null tag keeps whatever the new
     * layout defines.
     */
    private Button bindButton(ViewGroup viewGroup, Button oldButton, int buttonId) {
        boolean enabled = oldButton.isEnabled();
        int visibility = oldButton != null ? oldButton.getVisibility() : -1;
        String text = oldButton != null ? oldButton.getText().toString() : null;
        ColorStateList colorList = oldButton != null ? oldButton.getTextColors() : null;
        Object tag = oldButton != null ? oldButton.getTag() : null;

        Button newButton = (Button) viewGroup.findViewById(buttonId);
        newButton.setOnClickListener(buttonClickListener);
        if (visibility >= 0) {
            newButton.setVisibility(visibility);
        }
        newButton.setEnabled(enabled);
        if (!TextUtils.isEmpty(text)) {
            newButton.setText(text);
        }
        if (colorList != null) {
            newButton.setTextColor(colorList);
        }
        if (tag != null) {
            newButton.setTag(tag);
        }
        return newButton;
    }

    public static void adjustWindowForActionBar(Dialog dialog) {
        try {
            if (ScreenUtil.shouldAdjustActionBar()) {
                ScreenUtil.adjustActionBar(dialog.getWindow(), dialog.getActionBar());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts a KeyboardFocusRunnable for the view after the delay; a null view is skipped.
     */
    private static void focusViewDelayed(View view, int delayMills) {
        if (view != null) {
            view.postDelayed(new KeyboardFocusRunnable(view), delayMills);
        }
    }

    /**
     * Must follow inflating the new button layout; the fields then point at the new buttons, so
     * later setters and layoutButtons act on them.
     */
    private void bindButtons(ViewGroup viewGroup) {
        positiveButton = bindButton(viewGroup, positiveButton, IdResources.dialog_button_positive);
        negativeButton = bindButton(viewGroup, negativeButton, IdResources.dialog_button_negative);
        neutralButton = bindButton(viewGroup, neutralButton, IdResources.dialog_button_neutral);
    }

    /**
     * True on any pad, or on a phone held in portrait.
     */
    public static boolean isPadOrPortrait(Context context) {
        return ScreenUtil.isPad(context)
                || (ScreenUtil.isPhone(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public static boolean isPhonePortrait(Context context) {
        return ScreenUtil.isPhone(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Calls BaseDialog.dismiss, which unregisters the dialog and removes its multi-window
     * listener; exceptions are swallowed.
     */
    final void dismissInternal() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public CustomDialog setPositiveButton(int textResId, int textColorResId,
                                          DialogInterface.OnClickListener onClickListener) {
        return setPositiveButton(context.getString(textResId), textColorResId, onClickListener);
    }

    public CustomDialog setNegativeButton(int textResId,
                                          DialogInterface.OnClickListener onClickListener) {
        return setNegativeButton(context.getString(textResId), 0, onClickListener);
    }

    /**
     * A TextView goes into the scrolling content area with the standard message size and gray
     * color, replacing earlier content, and the custom panel is hidden; any other view replaces
     * the custom panel's children and the scroll area is hidden. A null view only clears
     * customView.
     */
    public CustomDialog setMessageView(View messageView) {
        customView = messageView;
        if (customView != null) {
            if (messageView instanceof TextView) {
                scrollView.setVisibility(View.VISIBLE);
                ((TextView) customView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(
                                DimensionResources.phone_public_dialog_message_fontsize));
                ((TextView) customView).setTextColor(context.getResources().getColor(
                        ColorResources.phone_public_dialog_gray_text_color));
                customView.requestLayout();

                contentLayout.removeAllViews();
                contentLayout.addView(customView);
                panelLayout.setVisibility(View.GONE);
            } else {
                panelLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                customLayout.removeAllViews();
                customLayout.addView(messageView);
                if (contentLayout.getChildCount() <= 0) {
                    scrollView.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    /**
     * Unlike the one-argument form, this adds without removing earlier children, and a TextView
     * ignores layoutParams. For other views layoutParams must not be null; a WRAP_CONTENT width
     * also makes the panel and custom layout wrap, so the dialog can shrink to the view.
     */
    public CustomDialog setMessageView(View customView, ViewGroup.LayoutParams layoutParams) {

        this.customView = customView;

        if (this.customView != null) {
            if (customView instanceof TextView) {
                scrollView.setVisibility(View.VISIBLE);
                ((TextView) this.customView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(
                                DimensionResources.phone_public_dialog_message_fontsize));
                ((TextView) this.customView).setTextColor(context.getResources().getColor(
                        ColorResources.phone_public_dialog_gray_text_color));
                this.customView.requestLayout();
                contentLayout.addView(this.customView);
            } else {
                panelLayout.setVisibility(View.VISIBLE);
                if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    panelLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    customLayout.getLayoutParams().width = layoutParams.width;
                }
                customLayout.addView(customView, layoutParams);
                if (contentLayout.getChildCount() <= 0) {
                    scrollView.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    public CustomDialog setTitleText(String title) {
        return setTitleText(title, Gravity.LEFT);
    }

    /**
     * The TextView is created once and reused, so gravity takes effect only on the first call and
     * later calls change only the text; it then goes through setMessageView, replacing the
     * content.
     */
    public CustomDialog setMessage(String message, int gravity) {
        if (messageView == null) {
            messageView = new TextView(context);
            messageView.setGravity(gravity);
        }

        messageView.setText(message);

        return setMessageView(messageView);
    }

    /**
     * A non-zero color resource is applied now and also kept in positiveColor, which show
     * reapplies through ITheme; showing the button also shows the bottom bar.
     */
    public CustomDialog setPositiveButton(String buttonLabel, int textColorResId,
                                          DialogInterface.OnClickListener onClickListener) {
        positiveButton.setText(buttonLabel);
        positiveColor = textColorResId;
        if (textColorResId != 0) {
            positiveButton.setTextColor(context.getResources().getColor(textColorResId));
        }
        positiveButton.setOnClickListener(buttonClickListener);
        this.positiveListener = onClickListener;
        bottomLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public void setAutoDismiss(boolean isAutocDismiss) {
        this.autoDismiss = isAutocDismiss;
    }

    /**
     * thead and tfoot show or hide the title and the button bar, and type picks whether an outside
     * touch cancels the dialog.
     */
    public void setHeaderFooterVisible(boolean thead, boolean tfoot, CustomDialog$TouchType type) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        titleLayout.setVisibility(thead ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(tfoot ? View.VISIBLE : View.GONE);
        switch (type) {
            case modal:
                setCanceledOnTouchOutside(false);
                break;
            case modeless_dismiss:
                setCanceledOnTouchOutside(true);
                break;
        }
        window.setAttributes(params);
    }

    public CustomDialog clearPanelPadding() {
        panelLayout.setPadding(0, 0, 0, 0);
        return this;
    }

    /**
     * Sets the message body, with left gravity, from the string resource through setMessage.
     */
    public CustomDialog setTitleRes(int resId) {
        return setMessage(context.getResources().getString(resId),
                Gravity.LEFT);
    }

    /**
     * Set the title text and Gravity for this dialog's window.
     *
     * @param title the title text to display in the ViewGroup
     * @param gravity define the gravity, i.e Gravity.LEFT
     * @return this dialog
     */
    public CustomDialog setTitleText(String title, int gravity) {
        titleView.setText(title);
        titleView.setGravity(gravity);
        titleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Unlike setPositiveButton, the color is not remembered, so show does not reapply it.
     */
    public CustomDialog setNegativeButton(String textLabel, int textColorResId,
                                          DialogInterface.OnClickListener onClickListener) {
        negativeButton.setText(textLabel);
        if (textColorResId != 0) {
            negativeButton.setTextColor(context.getResources().getColor(textColorResId));
        }
        this.negativeListener = onClickListener;
        negativeButton.setOnClickListener(buttonClickListener);
        bottomLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setTitleStringRes(int resId) {
        return setTitleText(context.getString(resId), Gravity.LEFT);
    }

    public void removeCardBottomPadding() {
        cardContent.setPadding(cardContent.getPaddingLeft(), cardContent.getPaddingTop(),
                cardContent.getPaddingRight(), 0);
    }

    /**
     * The keyboard size listener is detached only while showing, since show attaches it only after
     * a successful show; exceptions from the cancel chain are swallowed.
     */
    public void cancel() {
        if (parentLayoutEnabled && isShowing()) {
            keyboardLayout.setOnSizeChangedListener(null);
        }
        if (!hideKeyboard) {
            ScreenUtil.hideSoftKeyboard(getCurrentFocus());
        }
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    public void resetCardPadding() {
        cardContent.setPadding(0, 0, 0, 0);
    }

    /**
     * Detaches the keyboard listener as cancel does, then dismisses directly on the handler's
     * thread or posts a CustomDialogRunnable to that thread from any other, since Android views
     * must be touched on the thread that created them.
     */
    public void dismiss() {
        if (parentLayoutEnabled && sizeChangeEnabled && isShowing()) {
            keyboardLayout.setOnSizeChangedListener(null);
        }

        if (!hideKeyboard) {
            ScreenUtil.hideSoftKeyboard(getCurrentFocus());
        }

        if (Looper.myLooper() == handler.getLooper()) {
            dismissInternal();
        } else {
            handler.post(new CustomDialogRunnable(this));
        }
    }

    /**
     * Returning false reports keyboard shortcuts as not handled by the dialog.
     */
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return false;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * Removes both content areas and hides all buttons and the bar, so the setters can rebuild the
     * dialog.
     */
    public void clearContent() {
        contentLayout.removeAllViews();
        customLayout.removeAllViews();
        positiveButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Counts the visible buttons, then picks a layout. Example at density 2 with two buttons: the
     * limit is 140 × 2 = 280 px, so a 300 px label swaps in the vertical layout; with three
     * buttons the limit is 90 × 2 = 180 px. A single button is never switched unless forced, and
     * stretches to full width instead.
     */
    public void layoutButtons() {
        int visibleBtnCount = 0;

        if (negativeButton != null && negativeButton.getVisibility() == View.VISIBLE) {
            ++visibleBtnCount;
        }

        if (positiveButton != null && positiveButton.getVisibility() == View.VISIBLE) {
            ++visibleBtnCount;
        }

        if (neutralButton != null && neutralButton.getVisibility() == View.VISIBLE) {
            ++visibleBtnCount;
        }

        float maxVisibleWidth = buttonWidthDp * ScreenUtil.getDensity(context);
        if (visibleBtnCount == 3) {
            maxVisibleWidth = singleButtonWidthDp * ScreenUtil.getDensity(context);
        }
        boolean switchToVertical = forceVerticalButtons;
        if (!switchToVertical) {
            switchToVertical = visibleBtnCount > 1 && ((getButtonTextWidth(negativeButton) > maxVisibleWidth)
                    || getButtonTextWidth(positiveButton) > maxVisibleWidth
                    || getButtonTextWidth(neutralButton) > maxVisibleWidth);
        }

        if (switchToVertical) {
            // Replaces the horizontal buttons with the vertical layout; bindButtons then moves
            // label, color, visibility, enabled state and tag onto the new buttons.
            bottomLayout.removeAllViews();
            inflater.inflate(LayoutRes.phone_public_custom_dialog_bottom_layout_vertical,
                    bottomLayout);
            bindButtons(bottomLayout);
        } else if (visibleBtnCount == 1) {
            Button btn = null;
            if (negativeButton != null && negativeButton.getVisibility() == View.VISIBLE) {
                btn = negativeButton;
            } else if (positiveButton != null && positiveButton.getVisibility() == View.VISIBLE) {
                btn = positiveButton;
            } else if (neutralButton != null && neutralButton.getVisibility() == View.VISIBLE) {
                btn = neutralButton;
            }
            if (btn != null) {
                btn.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                btn.setGravity(Gravity.CENTER);
                // The FrameLayout with the positive layout id is widened to full width as well.
                if (btn == positiveButton) {
                    FrameLayout ll = (FrameLayout) bottomLayout.findViewById(IdResources.dialog_button_positive_layout);
                    ll.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }

    /**
     * When the dialog is showing, the keyboard is not up and a phone is in portrait, hides the
     * focused view's soft input and hands it to a KeyboardFocusRunnable after 100 ms. Relies on
     * keyboardLayout, which exists only with the keyboard wrapper.
     */
    @Override
    public void onConfigChanged() {
        if (isShowing()) {
            if (!keyboardLayout.isKeyboardShown()) {
                if (isPhonePortrait(context)) {
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        ScreenUtil.hideSoftInput(focusView);
                        focusViewDelayed(focusView, 100);
                    }
                }
            }
        }
    }

    /**
     * Returning false stops the search key from opening search over the dialog.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Reapplies the positive color through ITheme on each show; if super.show throws, the method
     * returns before the listener and button layout steps.
     */
    @Override
    public void show() {
        if (positiveColor != 0) {
            positiveButton.setTextColor(ITheme.getColor(positiveColor, ITheme.FillingColor.nine));
        }
        try {
            super.show();
        } catch (Exception e) {
            return;
        }
        // With the keyboard wrapper, the dialog becomes the size listener and, on pads or portrait
        // phones, the focused view gets a KeyboardFocusRunnable after 300 ms.
        if (parentLayoutEnabled && sizeChangeEnabled) {
            keyboardLayout.setOnSizeChangedListener(this);
            if (isPadOrPortrait(context)) {
                focusViewDelayed(getCurrentFocus(), 300);
            }
        }
        // Runs after super.show, so button visibility set before showing is settled when the
        // layout is chosen.
        layoutButtons();
    }
}
