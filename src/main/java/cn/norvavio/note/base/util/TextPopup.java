/*
 * Shows a short text bubble near an anchor view in a PopupWindow and dismisses it after three
 * seconds. showTextPopup inflates the bubble layout, sets the text and the theme-tinted bubble
 * drawables, then calls positionPopup. positionPopup measures the content, takes the anchor's
 * window rectangle with ancestor translations removed, and picks an x centred on the anchor and
 * clamped to the visible frame. It places the popup above the anchor or at the frame top, shifts
 * the bubble_bottom image under the anchor's centre, shows the window and posts a PopupDismisser
 * to EventCenter.
 */
package cn.norvavio.note.base.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.note.base.DrawableRes;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.LayoutRes;
import cn.norvavio.note.base.StyleIds;
import cn.norvavio.note.base.eventcenter.EventCenter;

public class TextPopup {
    /**
     * Sums translationY of the view and of each View ancestor, truncated to int; positionPopup
     * subtracts the total from the anchor's window rectangle.
     */
    private static int getTranslationOffset(View testView) {
        float translation = testView.getTranslationY();

        ViewParent parent = testView.getParent();
        int iteration = 0;
        // The walk stops at the first parent that is not a View, or after 100 ancestors.
        while (parent != null && parent instanceof View && iteration < 100) {
            translation += ((View) parent).getTranslationY();
            parent = parent.getParent();
            ++iteration;
        }

        return (int) translation;
    }

    public static void showTextPopup(View anchorView, String text) {
        Context context = anchorView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root starts with no layout params; positionPopup
        // gives it WRAP_CONTENT ones before measuring.
        LinearLayout contentView = (LinearLayout) inflater.inflate(LayoutRes.public_text_popup_layout, null);

        ((TextView) contentView.findViewById(IdResources.text_popup_tv)).setText(text);

        PopupWindow popupWindow = new PopupWindow(context);
        // A fully transparent background; the tinted bubble drawables below supply the visible
        // shape.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);

        // The interceptor returns false, so no touch is consumed before the popup's own handling.
        popupWindow.setTouchInterceptor(new NoOpTouchListener());

        // Both bubble pieces use the same theme filling color so the body and the bottom image
        // match.
        contentView.findViewById(IdResources.bubble_content).setBackgroundDrawable(ITheme.getFilledDrawable(DrawableRes.bubble, ITheme.FillingColor.nine));
        ((ImageView) contentView.findViewById(IdResources.bubble_bottom)).setImageDrawable(ITheme.getFilledDrawable(DrawableRes.bubble_bottom, ITheme.FillingColor.nine));

        positionPopup(popupWindow, anchorView, contentView);
    }

    /**
     * Computes the popup's top-left corner in window coordinates, sizes the window to its measured
     * content, shows it, and schedules dismissal.
     */
    private static void positionPopup(PopupWindow popupWindow, View anchorView, View contentView) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(),
                location[1] + anchorView.getHeight());
        // Example: translations summing to -20 move the rectangle down by 20 pixels.
        anchorRect.offset(0, -getTranslationOffset(anchorView));

        //calculate self
        if(null != contentView.getLayoutParams()) {
            contentView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            contentView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // UNSPECIFIED specs ignore the 1000 size, so the content may report any width and height;
        // bubble_bottom's measured width is also taken from this pass.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED));
        int displayHeight = contentView.getMeasuredHeight();
        int displayWidth = contentView.getMeasuredWidth();

        Rect displayFrame = new Rect();
        anchorView.getWindowVisibleDisplayFrame(displayFrame);
        if ((displayFrame.left < 0) && (displayFrame.top < 0)) {
            // displayFrame 为负值时，改用屏幕大小
            displayFrame.set(0, 0, ScreenUtil.getWidth(anchorView.getContext()), ScreenUtil.getHeight(anchorView.getContext()));
        }
        // This runs after the negative-frame check, so on a pad the full screen is used in either
        // case.
        if (ScreenUtil.isPad(anchorView.getContext())) {
            // pad 上使用整个屏幕区域
            displayFrame.set(0, 0, ScreenUtil.getWidth(anchorView.getContext()), ScreenUtil.getHeight(anchorView.getContext()));
        }

        // Example: anchor centre 50 and popup width 200 give x = -50, which the clamp raises to a
        // frame left of 0.
        int x = anchorRect.centerX() - (displayWidth / 2);
        int y;
        // max is applied before min, so when the popup is wider than the frame the right bound
        // wins: frame 0 to 300 and width 400 give x = -100.
        x = Math.min(Math.max(x, displayFrame.left),
                displayFrame.right - displayWidth);
        // Example: anchor top 500 and popup height 120 give y = 380; with anchor top 100 and frame
        // top 0 there is no room, so y is the frame top and the popup may cover the anchor.
        if (displayHeight > anchorRect.top - displayFrame.top) {
            y = displayFrame.top;
        } else {
            y = anchorRect.top - displayHeight;
        }

        View bubbleBottom = contentView.findViewById(IdResources.bubble_bottom);
        if ((null != bubbleBottom.getLayoutParams()) && (bubbleBottom.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bubbleBottom.getLayoutParams();
            // The left margin centres the bubble_bottom image under the anchor: anchor centre 540,
            // x 440 and image width 20 give a margin of 90.
            layoutParams.setMargins(anchorRect.centerX() - x - bubbleBottom.getMeasuredWidth() / 2,
                    layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        }

        // The window takes the measured size that x and y were computed for.
        popupWindow.setWidth(displayWidth);
        popupWindow.setHeight(displayHeight);
        popupWindow.setAnimationStyle(StyleIds.PopupAnimation);

        // TOP and LEFT gravity make x and y offsets from the window's top-left corner.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT | Gravity.DISPLAY_CLIP_VERTICAL, x, y);
        popupWindow.update();

        // Dismissal is posted 3000 ms later; any exception from dismiss at that point is
        // swallowed.
        EventCenter.getInstance().postDelayed(new PopupDismisser(popupWindow), 3000L);
    }

}
