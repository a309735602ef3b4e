package cn.norvavio.note.edit.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.note.R;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.ITheme.ThemeDrawable;
import cn.norvavio.note.base.util.NinePatchChunk;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.edit.blocks.LayoutList;
import cn.norvavio.note.edit.blocks.LayoutMetrics;
import cn.norvavio.note.edit.blocks.LineLayout;
import cn.norvavio.note.edit.blocks.PageList;
import cn.norvavio.note.edit.blocks.ScrollListener;
import cn.norvavio.note.edit.ui.ScrollBar;
import cn.norvavio.note.edit.ui.ScrollableEditLayout;
import cn.norvavio.note.edit.ui.gesture.GestureHandler;
import cn.norvavio.note.edit.ui.gesture.GestureListener;

import java.io.File;

/**
 * Read-only widget that shows a scaled preview of the note loaded from
 * {@link #previewSource}. It can also render the whole note into an image
 * file that is used for sharing to other apps, see {@link #createShareImage()}.
 */
public class KPreviewView extends ScrollableEditLayout {
  
  /**
   * The laid out note that this view shows
   */
  private PageList pageList;
  
  /**
   * The handler of touch events
   */
  private GestureHandler gestureHandler;
  /**
   * The current clip bounds of the canvas while drawing
   */
  Rect visibleRect3;
  /**
   * The default background when rendering page
   */
  private Drawable backgroundDrawable;
  /**
   * The default page margins of the whole page
   */
  private Rect pageMargins;
  /**
   * The drawable of logo, should not be null after {@link #getLogoDrawable()}
   */
  private Drawable logoDrawable;
  /**
   * The paint to draw logo text
   */
  private Paint logoPaint;
  /**
   * The paint to draw the horizontal line near logo text
   */
  private Paint logoLinePaint;
  /**
   * The font metrics of logo text
   */
  private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
  /**
   * A reused rect holding the logo margins, also used for the shadow bounds
   */
  private Rect logoPadding = new Rect();
  /**
   * Set when drawing and creating the share image should stop
   */
  boolean stopped = false;
  
  /**
   * The previous cached file which will be shared
   */
  File cachedFile = null;
  /**
   * The flags of the shared image, updated by {@link #updateLayoutForRatio(int, int)}
   */
  public ShareFlags previewFlags = new ShareFlags();
  /**
   * Listener for the gestures on this view
   */
  GestureListener pageListener = new PreviewGestureListener(this);

  /**
   * The listener to listen text scroll event
   */
  ScrollListener textScrollListener = new PreviewScrollState(this);
  
  /**
   * Create a read-only view to show sharing note
   * @param context
   *          the context of the main view
   */
  public KPreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Below API 18 hardware acceleration does not support Canvas.clipPath, which dispatchDraw uses
    // for the rounded page, so those versions draw this view in software.
    if (Build.VERSION.SDK_INT < 18) {
      setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
  }
  
  /**
   * Compute the height of the bottom picture when it is scaled to the given width,
   * or the bottom page margin if the theme has no bottom picture
   * @param fixedWidth
   *          The width which the picture is drawn with
   * @return
   *          The suitable height of the bottom picture
   */
  private int getBottomPicHeight(float fixedWidth) {
    int bottomPicHeight;
    if (ITheme.isDefaultTheme()) {
      // The default theme has no bottom picture, so the bottom page margin stands in for its
      // height.
      bottomPicHeight = getResources().getDimensionPixelSize(R.dimen.note_edit_share_preview_page_margin_bottom);
    } else {
      Drawable bottomPic = ITheme.getDrawable(ThemeDrawable.bottompic);
      // A zero intrinsic width would divide by zero in the scale below, so such a picture takes no
      // height. For example, a 720x200 picture drawn 360 wide scales by 0.5 and is 100 high.
      if (bottomPic.getIntrinsicWidth() == 0) {
        bottomPicHeight = 0;
      } else {
        float bottomPicScale = fixedWidth / bottomPic.getIntrinsicWidth();
        bottomPicHeight = (int) (bottomPic.getIntrinsicHeight() * bottomPicScale);
      }
    }
    return bottomPicHeight;
  }
  
  /**
   * <p>Compute the total height which used to render the whole note.</p>
   * @param allSegments
   *          <b>true</b> means: sum the heights of all lines, skipping paragraphs of type 2,
   *          plus the top of the first line<br>
   *          <b>false</b> means: use the bottom of the last line
   * @return
   *          Return the total height of the whole page, if it is smaller than the
   *          minimum height, the minimum height will be returned.
   *          
   */
  private int computeContentHeight(boolean allSegments) {
    int totalHeight;
    // An empty note has a height of 0 here, so the minimum height below is returned.
    if (pageList.getLineCount() > 0) {
      if (allSegments) {
        totalHeight = 0;
        for (int i = 0; i < pageList.getLineCount(); i++) {
          LineLayout lineLayout = pageList.ensureLine(i);
          // Lines of paragraph type 2 add no height, matching how drawPage and dispatchDraw shift
          // the following lines up over them.
          if (lineLayout.getParagraph().getStyle().getStyleType() != 2) {
            totalHeight += lineLayout.getHeight();
          }
          // The first line's top is added once, even when that line is of type 2, so the space
          // above the content is counted.
          if (i == 0) {
            totalHeight += lineLayout.getTop();
          }
        }
      } else {
        LineLayout lastLine = pageList.ensureLine(pageList.getLineCount() - 1);
        totalHeight = lastLine.getBottom();
      }
    } else {
      totalHeight = 0;
    }
    // The result is never below getMinContentHeight, which can be negative when the view is
    // shorter than its margins plus the logo, for example a height of 0 before layout.
    int minHeight = getMinContentHeight();
    if (totalHeight < minHeight) {
      return minHeight;
    } else {
      return totalHeight;
    }
  }
  
  /**
   * Draw the logo below the whole note content
   * @param canvas
   *          The canvas to draw this logo, the origin of this canvas should be located at left-top of the whole note
   */
  private void drawFooter(Canvas canvas) {
    drawLogo(canvas, true);
  }
  
  private void drawBottomPic(Canvas canvas, Rect bounds) {
    Drawable bottomPic = ITheme.getDrawable(ThemeDrawable.bottompic);
    if (bottomPic == null || bottomPic.getIntrinsicWidth() == 0) {
      return;
    }
    
    int bottomPicHeight = getBottomPicHeight(bounds.width());
    bottomPic.setBounds(bounds.left, bounds.bottom - bottomPicHeight, bounds.right, bounds.bottom);
    bottomPic.draw(canvas);
  }
  
  private void drawPage(Canvas canvas, Rect contentSpace, boolean footer, boolean background,
      boolean allParagraph) {
    canvas.save();
    // Moves the origin so that contentSpace's top-left maps to the canvas origin. The page-by-page
    // share image uses this to draw each slice into its own bitmap.
    canvas.translate(-contentSpace.left, -contentSpace.top);
    
    drawBackground(canvas, contentSpace);
    
    // Sum of the heights of the skipped type-2 lines so far. Later lines are drawn this much
    // higher.
    int topStopLine = 0;
    for (int i = 0, count = pageList.getLineCount(); i < count; i++) {
      if (stopped) {
        return;
      }
      LineLayout lineLayout = pageList.ensureLine(i);
      if (allParagraph && lineLayout.getParagraph().getStyle().getStyleType() == 2) {
        // Paragraphs of type 2 are skipped and the following lines move up
        topStopLine += lineLayout.getHeight();
      } else if (lineLayout.getTop() + lineLayout.getHeight() - topStopLine >= contentSpace.top) {
        if (lineLayout.getTop() - topStopLine <= contentSpace.bottom) {
          lineLayout.drawWithOffset(canvas, 0, -topStopLine);
        } else {
          break;
        }
      }
    }
    
    // The bottom picture is only drawn for non-default themes, and only when the caller asks for
    // the background.
    if (background && !ITheme.isDefaultTheme()) {
      drawBottomPic(canvas, contentSpace);
    }
    if (footer) {
      drawLogo(canvas, allParagraph);
    }
    
    canvas.restore();
  }
  
  /**
   * <p>Draw the logo icon and text with a horizontal line on each side,
   * the details of logo text can be seen in {@link #getLogoPaint()}
   * 
   * @param canvas
   *          The canvas to draw this logo
   * @param allParagraph
   *          Passed to {@link #computeContentHeight(boolean)} to get the top of the logo.
   */
  private void drawLogo(Canvas canvas, boolean allParagraph) {
    // The logo row is placed directly below the content height. allParagraph must match how the
    // content was drawn, or the logo would overlap or leave a gap.
    int contentHeight = computeContentHeight(allParagraph);
    int lineLength = getResources().getDimensionPixelSize(R.dimen.note_edit_share_logo_line_length);
    
    String logoN = getResources().getString(R.string.note_share_logo);
    
    Paint logoPaint = getLogoPaint();
    Paint logoLinePaint = getLogoLinePaint();
    logoLinePaint.setStrokeWidth(2);
    float textWidth = logoPaint.measureText(logoN);
    
    LayoutMetrics.readShareLogoMargin(logoPadding);
    logoPaint.getFontMetrics(fontMetrics);

    int logoN2TextPadding = getResources().getDimensionPixelSize(R.dimen.note_edit_share_logo_gap_width);
    
    Drawable logoIcon = getLogoDrawable();
    int logoIconWidth = logoIcon.getIntrinsicWidth();
    // Row width is two lines, the left and right logo margins, the icon, the gap and the text. The
    // row is centered: in a 1080 wide view a 400 wide row starts at 340.
    float totalLineLogoTextWidths = (float)lineLength * 2 + logoPadding.left + logoPadding.right +
        + textWidth + logoN2TextPadding + logoIconWidth;
    
    float positionX = (getWidth() - totalLineLogoTextWidths) / 2;
    float fontHeight = fontMetrics.descent - fontMetrics.ascent;
    // The line's y is fontHeight / 2 above the bottom margin of the logo area, which is the
    // vertical center of the text area.
    float positionY = contentHeight + (float)getLogoLayoutHeight() - logoPadding.bottom - fontHeight / 2;
    canvas.drawLine(positionX, positionY, positionX + lineLength, positionY, logoLinePaint);
    
    int logoNLeft = Math.round(positionX + lineLength + logoPadding.left);
    // The icon top is half the icon width above the line's y. This uses integer division.
    int logoNTop = Math.round(positionY - logoIconWidth / 2);
    logoIcon.setBounds(logoNLeft, logoNTop,
        logoNLeft + logoIcon.getIntrinsicWidth(),
        logoNTop + logoIcon.getIntrinsicHeight());
    logoIcon.draw(canvas);
    // The text baseline sits fontHeight / 4 below the line's y.
    canvas.drawText(logoN, positionX + lineLength + logoPadding.left + logoIconWidth + logoN2TextPadding,
        positionY + fontHeight / 4, logoPaint);
    
    // The second line starts after the text plus the right logo margin.
    positionX = positionX + lineLength + logoPadding.left + logoIconWidth + logoN2TextPadding
        + textWidth + logoPadding.right;
    canvas.drawLine(positionX , positionY, positionX + lineLength, positionY, logoLinePaint);
  }
  
  /**
   * Create a round rectangle path located in given <b>contentSpace</b>,
   * the radius of the round corner is come from
   * {@link R.dimen#note_edit_share_page_round_rect_radius}
   * @param contentSpace
   *          The part which round rectangle will use i.e. the bound of round rect
   * @return
   *          The path which have been set with round rect
   * @see Path#addRoundRect(RectF, float, float, android.graphics.Path.Direction)
   */
  private Path buildRoundRectPath(Rect contentSpace) {
    int radius = getResources().getDimensionPixelSize(R.dimen.note_edit_share_page_round_rect_radius);
    Path path = new Path();
    path.addRoundRect(new RectF(contentSpace), radius, radius, Path.Direction.CCW);
    return path;
  }
  
  /**
   * Fill the whole canvas with the share background color
   * @param canvas
   *          The canvas which shoule be drawed with a background color to fill the whole space
   */
  private void drawBackgroundColor(Canvas canvas) {
    canvas.drawColor(ITheme.getFillingColor(R.color.note_edit_share_background, FillingColor.five));
  }
  
  private void drawBackground(Canvas canvas, Rect contentSpace) {
    backgroundDrawable.setBounds(contentSpace);
    backgroundDrawable.draw(canvas);
  }
  
  private void drawShadow(Canvas canvas, Rect bounds) {
    Bitmap shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note_edit_share_shadow);
    NinePatch shadowPatch = new NinePatch(shadowBitmap, shadowBitmap.getNinePatchChunk(), null);
    NinePatchDrawable shadowDrawable = new NinePatchDrawable(shadowPatch);
    
    NinePatchChunk chunk = NinePatchChunk.fromBytes(shadowBitmap.getNinePatchChunk());
    // logoPadding is reused here as the shadow bounds and is overwritten. drawLogo and
    // getLogoLayoutHeight read the logo margins into it again before they use it.
    logoPadding.set(bounds);
    // The bounds grow by the nine-patch padding, so the shadow is drawn outside the page and the
    // page itself keeps its size.
    logoPadding.left -= chunk.mPadding.left;
    logoPadding.top -= chunk.mPadding.top;
    logoPadding.right += chunk.mPadding.right;
    logoPadding.bottom += chunk.mPadding.bottom;
    shadowDrawable.setBounds(logoPadding);
    shadowDrawable.draw(canvas);
  }
  
  private void updateLayoutForRatio(int totalHeight, int totalWidth) {
    // The ratio of height to width is compared with 16 : 9
    previewFlags.hasDrawing = (float)totalHeight / totalWidth > 1.7777778f;
    ShareFlags.computeFlags(previewFlags, pageList);
  }
  
  /**
   * Get the height the render bounds need so that the whole note can be scrolled.
   * @param contentHeight
   *          The bottom of the last drawn line;
   * @return
   *          The whole height of view, includes the header, footer of this page
   */
  private int computeRenderHeight(int contentHeight) {
    // The header height, when present, is added on top of the content.
    if (pageList != null & pageList.getRemindLayout() != null) {
      contentHeight += pageList.getRemindLayout().getHeight();
    }
    contentHeight += getLogoLayoutHeight();
    contentHeight += pageMargins.bottom;

    // The render height is at least the total height plus one visible height, so the last line can
    // be scrolled up to the top.
    int renderHeight = Math.max(pageList.getTotalHeight() + getVisibleRect().height(), contentHeight);
    return renderHeight;
  }
  
  private void refreshLayout() {
    int margin = getResources().getDimensionPixelSize(R.dimen.note_edit_margin_leftright);
    // For example, a 1080 wide screen with 48 px side margins gives a content width of 984.
    int contentWidth = ScreenUtil.getScreenWidth(getContext()) - margin * 2;
    Rect contentSpace = new Rect(0, 0, contentWidth, ScreenUtil.getScreenHeight(getContext()));
    LayoutMetrics.updateLayoutMetrics(contentSpace, true);
    // The page is laid out again after the metrics are updated, because relayout reads
    // LayoutMetrics.getContentTop().
    pageList.relayout(LayoutMetrics.getContentTop());
    invalidate();
  }

  /**
   * The height of all contents without any spacing.
   * Note this method doesn't contain the height of logo text
   * @return
   *          The height of content, at least it returns the minimum height
   *          determined by page height and logo height
   */
  private int getContentHeight() {
    return computeContentHeight(true);
  }

  private Drawable getLogoDrawable() {
    // The drawable is created once and cached. Later theme changes are not picked up by this view.
    if (logoDrawable == null) {
      logoDrawable = ITheme.getTintedDrawable(R.drawable.note_edit_share_logo_icon, FillingColor.ten);
    }
    return logoDrawable;
  }
  
  /**
   * Get the total height of logo text, it is the text height
   * plus the top and bottom logo margins,
   * or the height of the bottom picture if that is larger
   * @return
   *          The the height of logo text, it doesn't contains
   *          the padding of the bottom of the real content.
   */
  private int getLogoLayoutHeight() {
    LayoutMetrics.readShareLogoMargin(logoPadding);
    
    getLogoPaint().getFontMetrics(fontMetrics);
    // For example, ascent -30, descent 8 and logo margins of 20 at top and bottom give 38 + 40 =
    // 78.
    int logoTextHeight = (int) (fontMetrics.descent - fontMetrics.ascent + logoPadding.top + logoPadding.bottom);
    if (ITheme.isDefaultTheme()) {
      return logoTextHeight;
    }
    
    // In non-default themes the logo area is at least as high as the bottom picture scaled to the
    // view width.
    int minHeight = getBottomPicHeight(getWidth());
    return minHeight > logoTextHeight ? minHeight : logoTextHeight;
  }
  
  private Paint getLogoLinePaint() {
    if (logoLinePaint == null) {
      logoLinePaint = new Paint();
      logoLinePaint.setColor(ITheme.getFillingColor(R.color.note_edit_share_logo_line_color, FillingColor.ten));
      logoLinePaint.setAntiAlias(true);
    }
    return logoLinePaint;
  }
  
  private Paint getLogoPaint() {
    if (logoPaint == null) {
      int textSize = getResources().getDimensionPixelSize(R.dimen.note_edit_share_logo_text_size);
      logoPaint = new Paint();
      logoPaint.setColor(ITheme.getFillingColor(R.color.note_edit_share_logo_text_color, FillingColor.ten));
      logoPaint.setAntiAlias(true);
      logoPaint.setTextSize(textSize);
    }
    return logoPaint;
  }
  
  /**
   * Get the minimum content height: the view height without the top and bottom
   * page margins and the logo height.
   * @return
   *          The minimum height of the content
   */
  private int getMinContentHeight() {
    // This value can be negative when the view is shorter than its margins plus the logo height.
    int documentHeight = getHeight() - pageMargins.top - pageMargins.bottom - getLogoLayoutHeight();
    return documentHeight;
  }
  
  /**
   * Get the percentage of page width according to screen width
   * @return
   *          The ratio of the width without left/right page margins to the screen width
   */
  private float getPreviewScaleValue() {
    int parentWidth = ScreenUtil.getScreenWidth(getContext());
    // For example, a 1080 wide screen with page margins of 40 on each side gives 1000 / 1080,
    // about 0.926.
    int contentWidth = parentWidth - pageMargins.left - pageMargins.right;
    
    float previewWidth = (float) contentWidth / parentWidth;
    return previewWidth;
  }
  
  /**
   * Whether a share image file has been cached
   */
  public boolean scrollToCurrent() {
    // Returns true once a share image file has been stored. stop() clears it.
    return cachedFile != null;
  }
  
  public boolean loadNote(String notePath) {
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
    
    boolean success = false;
    LayoutMetrics.init(AppContext.getContext());
    int margin = getResources().getDimensionPixelSize(R.dimen.note_edit_margin_leftright);
    int contentWidth = ScreenUtil.getScreenWidth(getContext()) - margin * 2;
    Rect contentSpace = new Rect(0, 0, contentWidth, ScreenUtil.getScreenHeight(getContext()));
    LayoutMetrics.updateLayoutMetrics(contentSpace, true);
    // Only previewSource is read here. When it is null, false is returned and pageList, the
    // handlers and the margins stay null.
    if (previewSource != null) {
      pageList = new PageList(previewSource);
      
      gestureHandler = new GestureHandler(getContext(), pageListener);
      visibleRect3 = new Rect();
      
      backgroundDrawable = ITheme.getTintedDrawable(R.drawable.note_edit_background, FillingColor.one);
      ((BitmapDrawable) backgroundDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      
      pageMargins = new Rect();
      pageMargins.set(getResources().getDimensionPixelSize(R.dimen.note_edit_share_preview_page_margin_left),
          getResources().getDimensionPixelSize(R.dimen.note_edit_share_preview_page_margin_top),
          getResources().getDimensionPixelSize(R.dimen.note_edit_share_preview_page_margin_right),
          getResources().getDimensionPixelSize(R.dimen.note_edit_share_preview_page_margin_bottom));
      
      setTextScrollBar(new ScrollBar(this, textScrollListener));
      success = true;
    }
    return success;
    
  }
  
  /**
   * This static field is shared by all instances and is cleared by stop().
   */
  public static LayoutList previewSource = null;
  /**
   * Resets the stop flag and lays out the note again for the current screen size
   */
  public void relayoutIfNeeded() {
    // Clears a previous stop so that drawing and share image creation run again.
    stopped = false;
    refreshLayout();
  }
  
  /**
   * Stop drawing and creating the share image file, and drop the cached file
   * and the preview source.
   */
  public void stop() {
    // drawPage and createShareImage check this flag inside their loops and end early.
    stopped = true;
    cachedFile = null;
    previewSource = null;
  }
  
  /**
   * to create a bitmap file that can be used to share to other apps, or it will return
   * the previous cached image file if the current image is created.
   * @see ShareFlags
   */
  public ShareResult createShareImage() {
    ShareResult result;
    Bitmap bitmap = null;
    
    // An existing cached file is reused only while it is still on disk.
    if (cachedFile != null && cachedFile.exists()) {
      result = new ShareResult(this, cachedFile, 0);
    } else {
      int pageWidth = getWidth();
      int pageHeight = getContentHeight() + getLogoLayoutHeight();
      // The flags are computed from the full image size before drawing, and are recorded later
      // when the image is shared.
      updateLayoutForRatio(pageHeight, pageWidth);

      ShareCache imageCache = new ShareCache(AppContext.getContext());
      // Clears the parts of any previous image before new parts are added.
      imageCache.clearCache();
      
      Rect pageContentSpace = new Rect(0, 0, pageWidth, pageHeight);
      // First we try write all into only one bitmap
      try {
        // ARGB_8888 uses 4 bytes per pixel, so 1080x10000 is about 43 MB. An OutOfMemoryError here
        // is caught below and the page-by-page path is used instead.
        bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawPage(canvas, new Rect(0, 0, pageWidth, pageHeight), false, false, true);
        if (!ITheme.isDefaultTheme()) {
          drawBottomPic(canvas, pageContentSpace);
        }
        drawFooter(canvas);
        
        File imageFile = imageCache.getScreenshotFile(false);
        // A stop at this point returns null, while the page-by-page path returns result code 3.
        if (stopped) {
          return null;
        } else if (imageCache.compressJpeg(bitmap, imageFile)) {
          cachedFile = imageFile;
          return new ShareResult(this, imageFile, 0);
        }
        
      } catch (Throwable e) {
        // Fall back to drawing page by page below
      }
      
      try {
        // Draw the note page by page into the image cache
        int documentHeight = getHeight();
        LineLayout lastLine = pageList.ensureLine(pageList.getLineCount() - 1);
        int contentHeight = lastLine.getBottom();
        // For example, a content bottom of 5000 in a 1920 high view gives ceil(2.6) = 3 parts.
        double totalCount = Math.ceil((float)contentHeight / documentHeight);
        
        // Half sized bitmap passed to the cache when merging the parts
        pageHeight = contentHeight + getLogoLayoutHeight();
        // Half-size bitmap: 1080x6000 becomes 540x3000, a quarter of the memory.
        bitmap = Bitmap.createBitmap(pageWidth / 2, pageHeight / 2, Bitmap.Config.ARGB_8888);
        Canvas filedCanvas = new Canvas();
        int translateY = 0;
        for (int pageIndex = 0; pageIndex < totalCount; pageIndex++) {
          if (stopped) {
            return new ShareResult(this, null, 3);
          }
          pageContentSpace.set(0, translateY, pageWidth, translateY + documentHeight);
          // The last part is extended to pageHeight so that it also holds the logo area.
          if (pageIndex == totalCount - 1 && pageContentSpace.bottom > contentHeight) {
            pageContentSpace.bottom = pageHeight;
          }
          Bitmap imagePart = Bitmap.createBitmap(pageWidth, pageContentSpace.height(), Bitmap.Config.ARGB_8888);
          filedCanvas.setBitmap(imagePart);
          
          // Only the last part draws the bottom picture and the footer. allParagraph is false
          // here, so lines of type 2 are drawn too, unlike the single-bitmap path.
          drawPage(filedCanvas, pageContentSpace, pageIndex == totalCount - 1, pageIndex == totalCount - 1, false);
          imageCache.addImagePart(imagePart);
          // Detaches the part so the canvas no longer draws into a bitmap that the cache now
          // holds.
          filedCanvas.setBitmap(null);
          
          translateY += documentHeight;
        }
        if (stopped) {
          return new ShareResult(this, null, 3);
        } else {
          File imageFile = imageCache.mergeCachedImages(pageWidth, bitmap);
          cachedFile = imageFile;
          return new ShareResult(this, imageFile, 0);
        }
      } catch (ShareCache.DirCreateFailException e) {
        imageCache.clearCache();
        e.printStackTrace();
        result = new ShareResult(this, null, 1);
      } catch (Throwable e) {
        imageCache.clearCache();
        e.printStackTrace();
        result = new ShareResult(this, null, 2);
      }
    }
    return result;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (visibleRect3 != null) {
      canvas.save();
      
      drawBackgroundColor(canvas);
      
      // Clip bounds are read before scaling, so the scale pivot is the center of the visible area.
      canvas.getClipBounds(visibleRect3);
      float scaleValue = getPreviewScaleValue();
      canvas.scale(scaleValue, scaleValue, visibleRect3.centerX(), visibleRect3.centerY());

      int contentHeight = getContentHeight() + getLogoLayoutHeight();
      Rect contentSpace = new Rect(0, 0, getWidth(), contentHeight);
      Path path = buildRoundRectPath(contentSpace);
      
      canvas.save();
      canvas.clipPath(path);
      drawBackground(canvas, contentSpace);
      if (!ITheme.isDefaultTheme()) {
        drawBottomPic(canvas, contentSpace);
      }
      canvas.restore();
      
      drawShadow(canvas, contentSpace);
      
      // Read again after scaling, so these bounds are in page coordinates. A top above 0 means the
      // page is scrolled and the title shadow is shown.
      canvas.getClipBounds(visibleRect3);
      if (scaleScrollListener != null) {
        if (visibleRect3.top > 0) {
          scaleScrollListener.show();
        } else {
          scaleScrollListener.hide();
        }
      }
      
      // Lines are iterated up to two view heights below the scroll position.
      int bottomLine = getViewportBottom();
      int translateY = 0;
      int bottom = 0;
      
      for (int i = 0, count = pageList.getLineCount(); i < count; i++) {
        LineLayout lineLayout = pageList.ensureLine(i);
        if (lineLayout.getParagraph().getStyle().getStyleType() == 2) {
          translateY += lineLayout.getHeight();
        } else {
          // bottom keeps the last non-type-2 line reached and is passed to computeRenderHeight.
          bottom = lineLayout.getTop() + lineLayout.getHeight() - translateY;
          if (bottom >= visibleRect3.top) {
            if (lineLayout.getTop() - translateY <= visibleRect3.bottom) {
              lineLayout.drawWithOffset(canvas, 0, -translateY);
            } else if (bottom > bottomLine) {
              break;
            }
          }
        }
      }
      
      // The footer is drawn only once the end of the content is inside the visible area.
      if (getContentHeight() < visibleRect3.bottom) {
        drawFooter(canvas);
      }
      
      // Grow the render bounds so that the whole content can be scrolled
      Rect renderBounds = getRenderRect();
      int renderHeight = computeRenderHeight(bottom);
      // Render bounds only grow here and never shrink.
      if (renderBounds.height() < renderHeight) {
        setRenderBounds(renderBounds.left, renderBounds.top, renderBounds.right, renderHeight);
      }
      canvas.restore();
      
      // The scroll bar is drawn outside the scaled page
      if (textScrollBar != null) {
        textScrollBar.drawScrollBar(canvas);
      }
    }
  }

  protected int getViewportBottom() {
    return getScrollY() + getHeight() * 2;
  }


  Paint previewBorderPaint;
  public Paint getPreviewBorderPaint() {
    if (previewBorderPaint == null) {
      previewBorderPaint = new Paint();
      previewBorderPaint.setStrokeWidth(0);
      int borderColor = ITheme.getFillingColor(R.color.note_edit_share_border_color, FillingColor.three);
      previewBorderPaint.setColor(borderColor);
      previewBorderPaint.setStyle(Paint.Style.STROKE);
    }
    return previewBorderPaint;
  }
  
  Paint previewPagePaint;
  public Paint getPreviewPagePaint() {
    if (previewPagePaint == null) {
      previewPagePaint = new Paint();
      previewPagePaint.setStyle(Paint.Style.FILL);
      Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.note_edit_background);
      BitmapShader bgShader = new BitmapShader(background, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      previewPagePaint.setShader(bgShader);
    }
    return previewPagePaint;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    setVisibleRect(l, t, r, b);
    
    Rect renderRect = getRenderRect();
    // The render bounds are set to the view size only when they are still empty.
    if (renderRect.isEmpty()) {
      setRenderBounds(0, 0, getWidth(), getHeight());
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    gestureHandler.onTouchEvent(event);
    // Always consumes the event. gestureHandler exists only after a successful loadNote.
    return true;
  }

  private VisibilityListener scaleScrollListener;
  public void setScaleScrollListener(VisibilityListener scaleScrollListener) {
    this.scaleScrollListener = scaleScrollListener;
  }
}
