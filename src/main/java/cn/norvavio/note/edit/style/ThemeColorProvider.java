/*
 * Builds the paints used to draw the note editor: body, title and subheading text in normal and
 * gray variants, the selection highlight, the picture fill, and the reminder text and background.
 * The constructor first loads sizes through the overridable loadDimens and then creates the
 * paints, which read those sizes, so this order matters. Colours come from ITheme lookups at
 * construction, except the reminder background, which is looked up again on each request. The
 * getters hand back the same shared paint objects, so a change made by one caller is seen by all.
 */
package cn.norvavio.note.edit.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextPaint;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.ITheme.TxtColor;
import cn.norvavio.note.base.util.ColorUtil;
import cn.norvavio.note.edit.font.BodyTextSize;
import cn.norvavio.note.edit.font.HeadingTextSize;
import cn.norvavio.note.edit.font.LineSpacingSetting;
import cn.norvavio.note.edit.font.TitleTextSize;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.ResourceIds;

public class ThemeColorProvider {
    private TextPaint contentPaint;
    private TextPaint titlePaint;
    private TextPaint subTitlePaint;
    private TextPaint contentGrayPaint;
    private TextPaint titleGrayPaint;
    private TextPaint subTitleGrayPaint;
    private Paint selectionPaint;
    private TextPaint remindPaint;
    private Paint emptyPicturePaint;
    private Paint remindBgPaint;
    /**
     * getFontMetrics reuses this object on each call instead of allocating a new one.
     */
    private Paint.FontMetrics fontMetrics;
    private Paint emptyPicturePlaceholderPaint;

    /**
     * These pixel sizes are set by loadDimens. The paints copy the text sizes once, so later
     * changes to these fields do not resize them.
     */
    public int paragraphSpacing;
    public int lineSpacing;
    public int contentTextSize;
    public int titleTextSize;
    public int subTitleTextSize;
    public int remindTextSize;

    public ThemeColorProvider(Context cxt) {
        loadDimens(cxt);
        initPaints();
    }

    private void initPaints() {
        fontMetrics = new FontMetrics();
        contentPaint = new TextPaint();
        contentPaint.setColor(ITheme.getColor(
            ColorRes.note_edit_default_text_color, TxtColor.one));
        contentPaint.setStyle(Paint.Style.FILL);
        contentPaint.setTextSize(contentTextSize);
        contentPaint.setAntiAlias(true);

        // A body-size paint in the gray title colour.
        contentGrayPaint = new TextPaint();
        contentGrayPaint.setColor(ITheme.getColor(
            ColorRes.note_edit_title_text_gray_color, TxtColor.one));
        contentGrayPaint.setStyle(Paint.Style.FILL);
        contentGrayPaint.setTextSize(contentTextSize);
        contentGrayPaint.setAntiAlias(true);

        // The title paints use titleTextSize, and the gray variant differs only in colour.
        titlePaint = new TextPaint();
        titlePaint.setColor(ITheme.getColor(
            ColorRes.note_edit_title_text_color, TxtColor.one));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setAntiAlias(true);

        // Gray variant that getHeadingPaint returns while the title placeholder is shown.
        titleGrayPaint = new TextPaint();
        titleGrayPaint.setColor(ITheme.getColor(
            ColorRes.note_edit_title_text_gray_color, TxtColor.one));
        titleGrayPaint.setStyle(Paint.Style.FILL);
        titleGrayPaint.setTextSize(titleTextSize);
        titleGrayPaint.setAntiAlias(true);

        // The subheading paint shares the title colour but uses the heading size.
        subTitlePaint = new TextPaint();
        subTitlePaint.setColor(ITheme.getColor(
            ColorRes.note_edit_title_text_color, TxtColor.one));
        subTitlePaint.setStyle(Paint.Style.FILL);
        subTitlePaint.setTextSize(subTitleTextSize);
        subTitlePaint.setAntiAlias(true);
        
        subTitleGrayPaint = new TextPaint();
        subTitleGrayPaint.setColor(ITheme.getColor(
            ColorRes.note_edit_title_text_gray_color, TxtColor.one));
        subTitleGrayPaint.setStyle(Paint.Style.FILL);
        subTitleGrayPaint.setTextSize(subTitleTextSize);
        subTitleGrayPaint.setAntiAlias(true);

        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        // The highlight uses the selection handle colour with alpha forced to 128, about half
        // opacity, keeping its red, green and blue.
        int selectionColor = ITheme.getColor(
            ColorRes.note_edit_selection_handler_color, FillingColor.eleven);
        int alpha = 128;
        int fillColor = Color.argb(alpha, Color.red(selectionColor),
            Color.green(selectionColor), Color.blue(selectionColor));
        selectionPaint.setColor(fillColor);

        emptyPicturePaint = new Paint();
        emptyPicturePaint.setStyle(Paint.Style.FILL);
        emptyPicturePaint.setColor(ITheme.getColor(
            ColorRes.note_edit_empty_picture_bg_color, FillingColor.five));
        
        // Has the same fill colour as emptyPicturePaint but is a separate object, so changing one
        // does not affect the other.
        emptyPicturePlaceholderPaint = new Paint();
        emptyPicturePlaceholderPaint.setStyle(Paint.Style.FILL);
        emptyPicturePlaceholderPaint.setColor(ITheme.getColor(
            ColorRes.note_edit_empty_picture_bg_color, FillingColor.five));

        // No colour is set here because getRemindBackgroundPaint sets it on every call.
        remindBgPaint = new TextPaint();
        remindBgPaint.setStyle(Paint.Style.FILL);

        // The reminder text uses its own resource size, not a saved setting.
        remindPaint = new TextPaint();
        remindPaint.setColor(ITheme.getColor(ColorRes.note_edit_remind_text_color, TxtColor.one));
        remindPaint.setStyle(Paint.Style.FILL);
        remindPaint.setTextSize(remindTextSize);
        remindPaint.setAntiAlias(true);
    }

    /**
     * Refreshes the shared metrics from the body paint; the returned object is overwritten by the
     * next call.
     */
    public FontMetrics getFontMetrics() {
        contentPaint.getFontMetrics(fontMetrics);
        return fontMetrics;
    }

    /**
     * Returns the body paint whichever flag is passed.
     */
    public TextPaint getBodyPaint(boolean withoutColorSpan) {
        if (withoutColorSpan) {
            return contentPaint;
        }
        return contentPaint;
    }

    /**
     * Called from the constructor before any paint exists; any size field an override leaves unset
     * is still 0 when initPaints reads it.
     */
    protected void loadDimens(Context cxt) {
        contentTextSize = BodyTextSize.loadSaved().getPixelSize(cxt);
        titleTextSize = TitleTextSize.loadSaved().getPixelSize(cxt);
        subTitleTextSize = HeadingTextSize.loadSaved().getPixelSize(cxt);
        remindTextSize = cxt.getResources().getDimensionPixelSize(ResourceIds.note_edit_content_remind_text_size);
        lineSpacing = LineSpacingSetting.loadSaved().getPixelSize(cxt);
        paragraphSpacing = cxt.getResources().getDimensionPixelSize(ResourceIds.note_edit_title_line_space);
    }

    public Paint getSelectionPaint() {
        return selectionPaint;
    }

    public TextPaint getHeadingPaint(boolean showTitlePlaceholder) {
        if (showTitlePlaceholder) {
            return titleGrayPaint;
        }
        return titlePaint;
    }
    
    public Paint getImageFillPaint() {
        return emptyPicturePaint;
    }
    
    /**
     * empty selects the gray subheading paint.
     */
    public TextPaint getSubheadingPaint(boolean empty) {
        return empty ? subTitleGrayPaint : subTitlePaint ;
    }
    
    /**
     * Returns the placeholder paint, not the picture fill paint, although both share a colour.
     */
    public Paint getBackgroundPaint() {
        return emptyPicturePlaceholderPaint;
    }
    
    /**
     * Looks up the theme colour on every call and passes it through ColorUtil.shade when empty.
     * The one shared paint is recoloured, so a paint returned earlier also takes the new colour.
     */
    public Paint getRemindBackgroundPaint(boolean empty) {
        int remindBgColor = ITheme.getColor(
            ColorRes.note_edit_remind_bg_color, FillingColor.twelve);
        if (empty) {
            remindBgColor = ColorUtil.shade(remindBgColor);
        }
        remindBgPaint.setColor(remindBgColor);
        return remindBgPaint;
    }
    
    public TextPaint getRemindTextPaint() {
        return remindPaint;
    }
}
