/*
 * Holds process-wide editor layout sizes and lazily built, theme-tinted icons in static fields.
 * init stores the context and clears the icon caches so they are rebuilt with the current theme.
 * updateLayoutMetrics must run with the editor rectangle before the content getters return real
 * values. computeIndent turns a paragraph's indentation kind into pixels, and getAvailableWidth
 * and getIndentedWidth use it to place text.
 */
package cn.norvavio.note.edit.blocks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import cn.norvavio.note.res.DrawableRes;
import cn.norvavio.note.res.ResourceIds;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.util.FeatureSwitch;

public class LayoutMetrics {
    private static Context appContext;
    private static String placeholder;
    private static Drawable checkIcon = null;
    private static Drawable uncheckIcon = null;
    private static Drawable remindOpenIcon = null;
    private static Drawable remindClosedIcon = null;
    private static Drawable bulletIcon = null;
    private static Drawable pictureIcon = null;
    private static int checkboxSize = 0;
    private static int contentLeftPadding = 0;
    private static int bulletLeftPadding = 0;
    private static int titleBarHeight = 0;
    private static int caretDragRadius = 0;
    /**
     * Starts as left 0, top 1000, right 0, so content width and left are both 0 until
     * updateLayoutMetrics runs.
     */
    private static Rect contentRect = new Rect(0, 1000, 0, 0);

    /**
     * The caret drag radius is not reset here, so a value read before an init call is kept.
     */
    public static final void init(Context context) {
        appContext = context;
        titleBarHeight = appContext.getResources().getDimensionPixelSize(ResourceIds.note_edit_title_bar_height);
        placeholder = "";
        checkIcon = null;
        uncheckIcon = null;
        remindOpenIcon = null;
        remindClosedIcon = null;
        bulletIcon = null;
        pictureIcon = null;
    }

    public static final Context getContext() {
        return appContext;
    }

    public static final String getPlaceholder() {
        return placeholder;
    }

    public static final int getContentWidth() {
        return contentRect.width();
    }

    public static final int getContentTop() {
        return contentRect.top;
    }

    public static final int getContentLeft() {
        return contentRect.left;
    }

    public static final int getAvailableWidth(int indentation, String seqText, Paint paint) {
        int indent = computeIndent(indentation, seqText, paint);
        return getContentWidth() - indent;
    }

    /**
     * Despite its name, this returns the absolute x where indented text starts: content left plus
     * the indent.
     */
    public static final int getIndentedWidth(int indentation, String seqText, Paint paint) {
        int indent = computeIndent(indentation, seqText, paint);
        return getContentLeft() + indent;
    }

    public static void readShareLogoMargin(Rect rect) {
        Resources res = appContext.getResources();
        rect.set(res.getDimensionPixelSize(ResourceIds.note_edit_share_logo_margin_left), res.getDimensionPixelSize(ResourceIds.note_edit_share_logo_margin_top), res.getDimensionPixelSize(ResourceIds.note_edit_share_logo_margin_right), res.getDimensionPixelSize(ResourceIds.note_edit_share_logo_margin_bottom));
    }

    /**
     * Copies the given rectangle, then insets it; with rect (0,0,1080,1920), side padding 48 and
     * top 60, the content becomes (48,60,1032,1920) with width 984. Share mode uses a different
     * top padding. The checkbox and padding sizes read here feed computeIndent.
     */
    public static final void updateLayoutMetrics(Rect rect, boolean share) {
        Resources res = appContext.getResources();
        int paddingLR = res.getDimensionPixelSize(ResourceIds.note_edit_content_padding_left_right);
        int paddingTop = res.getDimensionPixelSize(share ? ResourceIds.note_edit_share_content_padding_top : ResourceIds.note_edit_content_padding_top);
        contentRect.set(rect);
        contentRect.top += paddingTop;
        contentRect.left += paddingLR;
        contentRect.right -= paddingLR;
        checkboxSize = res.getDimensionPixelSize(ResourceIds.note_edit_content_checkbox_size);
        bulletLeftPadding = res.getDimensionPixelSize(ResourceIds.note_edit_content_bullet_left_padding);
        contentLeftPadding = res.getDimensionPixelSize(ResourceIds.note_edit_content_left_padding);
    }

    /**
     * Kinds 0, 1 and 2, and any value not listed, get no indent.
     */
    private static final int computeIndent(int indentation, String seqText, Paint seqTextPaint) {
        int indent = 0;
        if (indentation != 0 && indentation != 1 && indentation != 2) {
            if (indentation == 3) {
                indent = checkboxSize + contentLeftPadding;
            } else if (indentation == 4) {
                // Width of the sequence text plus the paddings, rounded half up; 10 + 21.6 + 12 =
                // 43.6, plus 0.5 gives 44.
                float seqWidth = seqTextPaint.measureText(seqText);
                indent = (int) ((getBulletLeftPadding() + seqWidth + contentLeftPadding) + 0.5f);
            } else if (indentation == 5) {
                // Uses the bullet icon's intrinsic width, which loads and caches the icon.
                indent = getBulletLeftPadding() + getBulletWidth() + contentLeftPadding;
            }
        }
        return indent;
    }

    /**
     * Read lazily and cached once it is positive.
     */
    public static int getCaretDragRadius() {
        if (caretDragRadius <= 0) {
            caretDragRadius = (int) appContext.getResources().getDimension(ResourceIds.note_edit_caret_cursor_drag_response_radius);
        }
        return caretDragRadius;
    }

    /**
     * Starts at the box's top-left corner and moves to the top middle. The arc then sweeps 270
     * degrees clockwise from the top through right and bottom to the left middle, and close
     * returns to the corner. The result is round on three quarters with a square top-left corner.
     * cornerRadius / 2 uses integer division.
     */
    public static Path createBulletPath(int cornerRadius) {
        Path bulletPath = new Path();
        bulletPath.moveTo(0.0f, 0.0f);
        bulletPath.lineTo(cornerRadius / 2, 0.0f);
        bulletPath.arcTo(new RectF(0.0f, 0.0f, cornerRadius, cornerRadius), -90.0f, 270.0f);
        bulletPath.close();
        return bulletPath;
    }

    public static Drawable getCheckIcon() {
        if (checkIcon == null) {
            checkIcon = ITheme.getTintedDrawable(DrawableRes.note_edit_render_check, ITheme.FillingColor.four);
        }
        return checkIcon;
    }

    public static Drawable getUncheckIcon() {
        if (uncheckIcon == null) {
            uncheckIcon = ITheme.getTintedDrawable(DrawableRes.note_edit_render_uncheck, ITheme.FillingColor.four);
        }
        return uncheckIcon;
    }

    public static Drawable getRemindOpenIcon() {
        if (remindOpenIcon == null) {
            remindOpenIcon = ITheme.getTintedDrawable(DrawableRes.note_edit_remind_open, ITheme.TxtColor.one);
        }
        return remindOpenIcon;
    }

    public static Drawable getRemindClosedIcon() {
        if (remindClosedIcon == null) {
            remindClosedIcon = ITheme.getTintedDrawable(DrawableRes.note_edit_remind_closed, ITheme.TxtColor.one);
        }
        return remindClosedIcon;
    }

    public static Drawable getBulletIcon() {
        if (bulletIcon == null) {
            bulletIcon = ITheme.getTintedDrawable(DrawableRes.note_edit_bullet_icon, ITheme.TxtColor.one);
        }
        return bulletIcon;
    }

    public static int getCheckboxSize() {
        return checkboxSize;
    }

    public static int getContentLeftPadding() {
        return contentLeftPadding;
    }

    public static int getBulletLeftPadding() {
        return bulletLeftPadding;
    }

    /**
     * The remind sizes are read from resources on every call and are not cached.
     */
    public static int getRemindPaddingBottom() {
        return appContext.getResources().getDimensionPixelSize(ResourceIds.note_edit_content_remind_padding_bottom);
    }

    public static int getRemindTextPadding() {
        return appContext.getResources().getDimensionPixelSize(ResourceIds.note_edit_content_remind_text_padding);
    }

    public static int getRemindBgHeight() {
        return appContext.getResources().getDimensionPixelSize(ResourceIds.note_edit_content_remind_bg_height);
    }

    public static int getBulletWidth() {
        return getBulletIcon().getIntrinsicWidth();
    }

    /**
     * The resource is chosen by FeatureSwitch on the first request only; later changes take effect
     * after init clears the cache.
     */
    public static Drawable getPictureIcon() {
        if (pictureIcon == null) {
            int iconId = FeatureSwitch.isEnabled() ? DrawableRes.note_edit_picture_default : DrawableRes.wpsnote_en;
            pictureIcon = ITheme.getTintedDrawable(iconId, ITheme.FillingColor.ten);
        }
        return pictureIcon;
    }
}
