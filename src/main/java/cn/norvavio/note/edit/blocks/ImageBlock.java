/*
 * Lays out and draws one image paragraph inside its LineLayout. The constructor resolves the image
 * file under the document's data directory and fits the image to the content width once; those
 * bounds then serve for height, drawing and cache lookups. Drawing tries the bitmap cache first,
 * and otherwise paints a placeholder and starts an asynchronous load whose ImageBlockCallback
 * invalidates these bounds so the block is drawn again.
 */
package cn.norvavio.note.edit.blocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import cn.norvavio.note.core.ImageParagraph;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.Selection2;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.edit.style.ThemeColorProvider;
import cn.norvavio.note.edit.util.BitmapCache;
import cn.norvavio.note.edit.util.ImageLoader;
import cn.norvavio.note.edit.util.RectListener;
import cn.norvavio.note.edit.util.RectListenerHolder;

import java.io.File;

/**
 * 一个图片的排版类。属于LineLayout类的扩充。
 */
public class ImageBlock {
    LineLayout line;
    NoteParagraph paragraph;
    ThemeColorProvider colors;
    /**
     * Taken from RectListenerHolder at construction; the callback uses it to ask for a redraw of
     * this block's rect.
     */
    RectListener rectListener;

    // 图片文件
    File imageFile;

    // 图片边框
    Rect bounds;

    ImageBlock(LineLayout l, NoteParagraph para, ThemeColorProvider c) {
        line = l;
        paragraph = para;
        colors = c;
        rectListener = RectListenerHolder.getListener();
        init();
    }

    /**
     * Fills the rect and centers the picture icon in it. The clip keeps an icon larger than the
     * rect from painting outside it. Example: a 300-wide rect and a 48-wide icon put the icon 126
     * px from r.left.
     */
    private void drawPlaceholder(Canvas canvas, Rect r) {
        canvas.drawRect(r, colors.getImageFillPaint());

        canvas.save();
        canvas.clipRect(r);

        Drawable photoIcon = LayoutMetrics.getPictureIcon();
        int left = r.left + (r.width() - photoIcon.getIntrinsicWidth()) / 2;
        int top = r.top + (r.height() - photoIcon.getIntrinsicHeight()) / 2;
        photoIcon.setBounds(left, top, left + photoIcon.getIntrinsicWidth(), top + photoIcon.getIntrinsicHeight());
        photoIcon.draw(canvas);

        canvas.restore();
    }

    /**
     * Images wider than the content width are scaled down proportionally to exactly that width,
     * and narrower ones are centered horizontally. Top stays 0, so the height is the scaled image
     * height. Example with content width 1000 and left 40: a 2000x1000 image becomes 1000x500 at x
     * 40, and a 600x300 image stays 600x300 at x 240 ((1000-600)/2+40).
     */
    private void init() {
        ImageParagraph image = paragraph.content.getPicture();
        imageFile = new File(paragraph.document.getDataDir(), image.getPath());

        Rect r = new Rect(0, 0, image.getWidth(), image.getHeight());

        if (r.width() > LayoutMetrics.getContentWidth()) {
            float ratio = (float) r.width() / LayoutMetrics.getContentWidth();
            int newHeight = (int) (r.height() / ratio);
            r.left = LayoutMetrics.getContentLeft();
            r.right = r.left + LayoutMetrics.getContentWidth();
            r.bottom = r.top + newHeight;
        } else {
            r.offset((LayoutMetrics.getContentWidth() - r.width()) / 2 + LayoutMetrics.getContentLeft(), 0);
        }

        bounds = r;
    }

    /**
     * Counts as selected only when the cursor is not collapsed. In the start paragraph it needs a
     * start span index of 0 and an end span index of at least 1, and any later paragraph up to the
     * end paragraph counts as wholly selected.
     */
    private boolean isInSelection() {
        Selection2 selection = paragraph.document.getCursor();
        boolean containsImage = false;

        if (!selection.isCollapsed()) {
            TextPosition start = selection.getStart();
            TextPosition end = selection.getEnd();

            int index = paragraph.document.getPages().indexOf(paragraph);

            if (index == start.getParaIndex()) {
                containsImage = !(start.getSpanIndex() >= 1 || end.getSpanIndex() < 1);
            } else if (index > start.getParaIndex() && index <= end.getParaIndex()) {
                containsImage = true;
            }
        }

        return containsImage;
    }

    /**
     * 获取图片块的高度像素
     */
    public int getHeight() {
        return bounds.height();
    }

    /**
     * 绘制图片。
     */
    public void draw(Canvas canvas, boolean offsetCalculated) {
        try {
            Bitmap bitmap = loadBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds, null);
            } else {
                // No bitmap yet: show the placeholder and request the image at the bounds size;
                // the callback triggers a redraw once it is loaded.
                drawPlaceholder(canvas, bounds);
                ImageLoader.getInstance().requestImage(getImagePath(), bounds, paragraph.document.getInfo().getPreview())
                        .addCallback(new ImageBlockCallback(this));
            }

            // The selection tint is drawn only for non-offset drawing, when the image is selected
            // and the cursor is active.
            if (!offsetCalculated && isInSelection() && !paragraph.document.getCursor().isReadOnly()) {
                canvas.drawRect(bounds, colors.getSelectionPaint());
            }
        } catch (Exception e) {}
    }

    /**
     * Returns the cached bitmap at the bounds size. A synchronous preload runs only when the line
     * is visible and not scrolling, so scrolling does not wait on a load, and any exception yields
     * null.
     */
    public Bitmap loadBitmap() {
        Bitmap bitmap = null;
        try {
            String path = getImagePath();
            bitmap = BitmapCache.getInstance().getCached(path, bounds.width(), bounds.height());
            if (bitmap == null) {
                ScrollListener scroll = line.scrollListener;
                if (scroll.isVisible() && !scroll.isScrolling()) {
                    if (BitmapCache.getInstance().preload(path, bounds.width(), bounds.height())) {
                        bitmap = BitmapCache.getInstance().getCached(path, bounds.width(), bounds.height());
                    }
                }
            }
        } catch (Exception e) {
            bitmap = null;
        }

        return bitmap;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getImagePath() {
        return imageFile.getAbsolutePath();
    }

}
