/*
 * Static helpers for the note editor's files and cursor. They create storage folders under the app
 * files directory, make thumbnails, insert images and attachments through the NoteCore cursor, and
 * test where the selection sits relative to paragraphs of a given content kind. Inserting an image
 * hands follow-up work to a new thread running ResizeImageTask or RefreshImageTask.
 */
package cn.norvavio.note.edit.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.util.FileUtil;
import cn.norvavio.note.base.util.ImageUtil;
import cn.norvavio.note.base.util.Md5Util;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.Selection2;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.core.util.FileUtils;

public class NoteFileUtil
{

    /**
     * Must be set before cleanTempDir runs, because new File(null) throws NullPointerException.
     */
    public static String tempDir = null;
    /**
     * Root folder under which createThumbnail writes each thumbnail, at the relative path it
     * returns.
     */
    public static String thumbDir = null;
    public static long lastCleanTime = 0;
    /**
     * Setting this to false makes the next cleanTempDir skip its deletion once and reset the flag
     * to true.
     */
    public static boolean cleanupEnabled = true;

    /**
     * Fits srcRect inside maxWidth by maxHeight, keeping its aspect ratio and top-left corner and
     * shrinking along whichever side overflows more; a rect already within the limits comes back
     * as an unchanged copy. In a 1280 by 4096 limit, 2560x2000 gives rw 2.0 over rh 0.49 and
     * becomes 1280x1000, and 1000x8192 gives rh 2.0 and becomes 500x4096. Results are truncated to
     * int.
     */
    static Rect scaleRectToLimit(int maxWidth, int maxHeight, Rect srcRect)
    {
        Rect dstRect = new Rect(srcRect);
        if (srcRect.width() > maxWidth || srcRect.height() > maxHeight)
        {
            float rw = (float) srcRect.width() / maxWidth;
            float rh = (float) srcRect.height() / maxHeight;
            if (rw > rh)
            {
                dstRect.bottom = (int) ((float) dstRect.top + (float) maxWidth
                        * srcRect.height() / srcRect.width());
                dstRect.right = dstRect.left + maxWidth;
            }
            else
            {
                dstRect.right = (int) ((float) dstRect.left + (float) maxHeight
                        * srcRect.width() / srcRect.height());
                dstRect.bottom = dstRect.top + maxHeight;
            }
        }
        return dstRect;
    }

    public static File getFilesDir(Context context)
    {
        File filesDir = context.getFilesDir();
        // A plain file at the folder path would block mkdirs, so it is deleted first; the other
        // folder getters repeat this step.
        if (filesDir.exists() && filesDir.isFile())
        {
            FileUtils.deleteFile(filesDir);
        }
        if (!filesDir.exists())
        {
            filesDir.mkdirs();
        }

        return filesDir;
    }

    public static File getThumbnailDir(Context context)
    {
        File filesDir = getFilesDir(context);
        File dir = new File(filesDir, "Thumbnails");
        if (dir.exists() && dir.isFile())
        {
            FileUtils.deleteFile(dir);
        }
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        return dir;
    }

    public static File getConflictDir(Context context, String resId,
            String pageId)
    {
        File filesDir = getFilesDir(context);
        // The layout is conflict/<resId, or local when blank>/<pageId> under the files directory.
        File dir = new File(filesDir, "conflict/" + localIfBlank(resId) + "/"
                + pageId);
        if (dir.exists() && dir.isFile())
        {
            FileUtils.deleteFile(dir);
        }
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * MD5, computed by Md5Util, of a random UUID joined with the current milliseconds; newUniqueId
     * computes the same value.
     */
    public static String newUniqueName()
    {
        return Md5Util.md5OfString(
                UUID.randomUUID().toString() + String.valueOf(System.currentTimeMillis()));
    }

    public static String localIfBlank(String id)
    {
        // TextUtils.isEmpty is true for both null and "", so either one maps to the folder name
        // local.
        return (TextUtils.isEmpty(id)) ? "local" : id;
    }

    public static String createThumbnail(String path, Context context)

    {
        String relPath = null;
        // Returns null for a null, empty or missing path, when compressImage gives no file, or on
        // IOException. Otherwise it returns the string from readString.
        if (path == null || path.length() == 0)
        {
            return null;
        }

        File f = new File(path);
        if (!f.exists())
        {
            return null;
        }

        try
        {
            // Thumbnails fit within 90 by 90 pixels, whatever the screen density.
            Rect boundRect = new Rect(0, 0, 90, 90);
            String temp = File.createTempFile("temp", ".tmp")
                    .getAbsolutePath();
            File dstFile = ImageUtil.compressImage(path, temp, boundRect, false,
                                                   false, true, true);
            if (dstFile != null)
            {
                // The compressed file's path goes to readString, and the string it returns is both
                // the return value and the subpath below thumbDir.
                relPath = NoteServiceFacade.readString(dstFile.getAbsolutePath());
                final String dstPath = NoteFileUtil.thumbDir + "/" + relPath;
                File file = new File(dstPath);
                File dstParent = file.getParentFile();
                if (dstParent != null && !dstParent.exists())
                {
                    dstParent.mkdirs();
                }
                // The compressed temp file is copied to its final place and then deleted.
                FileUtils.copyFile(dstFile, file);
                FileUtils.deleteFile(dstFile);
                return relPath;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static String newUniqueId()
    {
        return Md5Util.md5OfString(
                UUID.randomUUID().toString() + String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Unlike the other folder getters, this returns the absolute path as a string.
     */
    public static String getCopyDir(Context context)
    {
        File filesDir = getFilesDir(context);
        File dir = new File(filesDir, "copy");
        if (dir.exists() && dir.isFile())
        {
            FileUtils.deleteFile(dir);
        }
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    public static String createThumbnailInDir(String path, String dstDir,
            Context context)

    {
        // Follows the same steps as createThumbnail, but writes the result to dstDir/thumb with a
        // 30 dp bound.
        String temp = null;
        if (path == null || path.length() == 0)
        {
            return null;
        }

        File f = new File(path);
        if (!f.exists())
        {
            return null;
        }

        try
        {
            // Converts 30 dp to pixels rounded to the nearest: density 2.0 gives 60.5, cast to 60,
            // and density 3.0 gives 90.
            int px = (int) (context.getResources().getDisplayMetrics().density
                    * 30 + 0.5f);
            Rect boundRect = new Rect(0, 0, px, px);
            temp = File.createTempFile("temp", ".tmp")
                    .getAbsolutePath();
            File dstFile = ImageUtil.compressImage(path, temp,
                                                   boundRect, false, false, true, true);
            if (dstFile != null)
            {
                // The return value comes from readString, not from the destination path.
                String retPath = NoteServiceFacade.readString(dstFile.getAbsolutePath());
                final String dstPath = dstDir + "/" + "thumb";
                File file = new File(dstPath);
                File dstParent = file.getParentFile();
                if (dstParent != null && !dstParent.exists())
                {
                    dstParent.mkdirs();
                }
                FileUtils.copyFile(dstFile, file);
                FileUtils.deleteFile(dstFile);
                return retPath;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static File getAttachmentDir(Context context, String resId,
            String pageId)
    {
        File filesDir = getFilesDir(context);
        // The layout is <resId, or local when blank>/<pageId> under the files directory, created
        // on demand.
        File dir = new File(filesDir, localIfBlank(resId) + "/" + pageId);
        if (dir.exists() && dir.isFile())
        {
            FileUtils.deleteFile(dir);
        }
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        return dir;
    }

    public static String getNoteDir(String dir)
    {
        // Only builds the path dir/note; nothing is created on disk.
        File resDir = new File(dir, "note");
        return resDir.getAbsolutePath();
    }

    public static final void removeImage(NoteCore core, final String path)
    {
        // A null path is ignored; any other path goes to the cursor's insertFile.
        if (path != null)
        {
            core.getCursor().insertFile(path);
        }
    }

    public static final void openAttachment(NoteCore core, final String path,
            int type)
    {
        // Only an existing file is inserted. The path that insertImage returns is then flagged in
        // the background, and a null return starts no thread.
        if (path != null && new File(path).exists())
        {
            String onlinePath = core.getCursor().insertImage(path, type);
            NoteFileUtil.cacheInBackground(onlinePath);
        }
    }

    public static boolean isCurrentSelectionLocked(NoteCore core)
    {
        // Only the paragraph at the selection's start is checked, even when the selection spans
        // several paragraphs.
        TextPosition textPosition = core.getCursor().getStart();
        NoteParagraph noteParagraph = core.getPages().get(
                textPosition.getParaIndex());
        return noteParagraph.isLocked();
    }

    public static final boolean isBetweenCursors(NoteCore core, int pageIndex,
            int start)
    {
        Selection2 cursor = core.getCursor();
        // True only for a non-collapsed selection that covers (pageIndex, start), with the start
        // bound inclusive and the end bound exclusive. For a selection from (2,3) to (4,1), (2,3)
        // and (3,0) are inside, but (2,2) and (4,1) are not.
        if (!cursor.isCollapsed())
        {
            final TextPosition cursorStart = cursor.getStart();
            final TextPosition cursorEnd = cursor.getEnd();
            final int startPageIndex = cursorStart.getParaIndex();
            final int endPageIndex = cursorEnd.getParaIndex();
            return pageIndex >= startPageIndex
                    && pageIndex <= endPageIndex
                    && (pageIndex != startPageIndex || start >= cursorStart
                    .getSpanIndex())
                    && (pageIndex != endPageIndex || start < cursorEnd
                    .getSpanIndex());
        }
        else
        {
            return false;
        }
    }

    public static boolean isSingleWholeImage(NoteCore core)
    {

        // True only when a non-collapsed selection stays inside one paragraph of content kind 1
        // and runs from span 0 to span 1.
        Selection2 cursor = core.getCursor();
        if (cursor.isCollapsed())
        {
            return false;
        }
        final int startIndexP = cursor.getStart().getParaIndex();
        final int endIndexP = cursor.getEnd().getParaIndex();
        // Guards the getPages lookup below; the end index needs no separate check because it must
        // equal the start index.
        if (startIndexP < 0 || startIndexP >= core.getPages().size())
        {
            return false;
        }
        if (startIndexP == endIndexP)
        {
            NoteParagraph p = core.getPages().get(startIndexP);
            if (p.content.getKind() != 1)
            {
                return false;
            }
            else
            {
                final int start = cursor.getStart().getSpanIndex();
                final int end = cursor.getEnd().getSpanIndex();
                return start == 0 && end == 1;
            }
        }
        return false;
    }

    public static String getAudioDir(String rootPath)
    {
        // Creates rootPath/audio if needed, first removing any plain file there with File.delete.
        File voiceDir = new File(rootPath, "audio");
        if (voiceDir.exists() && voiceDir.isFile())
        {
            voiceDir.delete();
        }
        if (!voiceDir.exists())
        {
            voiceDir.mkdirs();
        }
        return voiceDir.getAbsolutePath();
    }

    public static void cleanTempDir()
    {
        if (!cleanupEnabled)
        {
            cleanupEnabled = true;
        }
        else
        {
            // Only the direct entries of tempDir are deleted, each through FileUtils.deleteFile;
            // the folder itself stays.
            File f = new File(tempDir);
            if (f.exists() && !f.isFile())
            {
                File[] fs = f.listFiles();
                if (fs != null && fs.length != 0)
                {
                    for (File file : fs)
                    {
                        FileUtils.deleteFile(file);
                    }
                }
            }
        }
    }

    public static boolean isSingleImageAtStart(NoteCore core)
    {
        // True for a collapsed cursor at span 0 of a paragraph of content kind 2; an out-of-range
        // paragraph index gives false.
        Selection2 cursor = core.getCursor();
        if (!cursor.isCollapsed())
        {
            return false;
        }
        if (cursor.isCollapsed())
        {
            final int startIndexP = cursor.getStart().getParaIndex();
            if (startIndexP < 0 || startIndexP >= core.getPages().size())
            {
                return false;
            }
            else
            {
                NoteParagraph p = core.getPages().get(startIndexP);
                if (p.content.getKind() == 2)
                {
                    final int start = cursor.getStart().getSpanIndex();
                    return start == 0;
                }
            }
        }
        return false;
    }

    public static void resizeInBackground(final String path)
    {
        // Each call starts its own thread, and a null path starts none.
        if (path != null)
        {
            final ResizeImageTask task = new ResizeImageTask(path);
            Thread thread = new Thread(task);
            thread.start();
        }
    }

    public static boolean isStartAtEndOfImage(NoteCore core)
    {
        // True for a collapsed cursor at span 1 of a paragraph of content kind 1; a selection that
        // is not collapsed gives false.
        Selection2 cursor = core.getCursor();
        if (cursor.isCollapsed())
        {
            final TextPosition tp = cursor.getStart();
            final int paraIndex = tp.getParaIndex();
            NoteParagraph p = core.getPages().get(paraIndex);
            final int paraType = p.content.getKind();
            if (paraType == 1)
            {
                final int spanType = tp.getSpanIndex();
                return spanType == 1;
            }
        }
        return false;
    }

    public static void cacheInBackground(String resPath)
    {
        // Each call starts its own thread, and a null path starts none.
        if (resPath != null)
        {
            final RefreshImageTask task = new RefreshImageTask(resPath);
            Thread thread = new Thread(task);
            thread.start();
        }
    }

    public static boolean isStartAtStartOfImage(NoteCore core)
    {
        // Applies the same test as isStartAtEndOfImage, but at span 0.
        Selection2 cursor = core.getCursor();
        if (cursor.isCollapsed())
        {
            final TextPosition tp = cursor.getStart();
            final int paraIndex = tp.getParaIndex();
            NoteParagraph p = core.getPages().get(paraIndex);
            final int paraType = p.content.getKind();
            if (paraType == 1)
            {
                final int spanType = tp.getSpanIndex();
                return spanType == 0;
            }
        }
        return false;
    }

    public static boolean isEndAtEndOfImage(NoteCore core)
    {
        // Checks the cursor start at span 1 in a paragraph of content kind 2, and only when the
        // cursor is collapsed.
        Selection2 cursor = core.getCursor();
        if (cursor.isCollapsed())
        {
            final TextPosition tp = cursor.getStart();
            final int paraIndex = tp.getParaIndex();
            NoteParagraph p = core.getPages().get(paraIndex);
            final int paraType = p.content.getKind();
            if (paraType == 2)
            {
                final int spanType = tp.getSpanIndex();
                return spanType == 1;
            }
        }
        return false;
    }

    public static final String uploadImage(NoteCore core, final String path,
            Context context)
    {
        // Inserts an existing image through the cursor at a size capped to 1280 by 4096, resizes
        // the stored copy in the background, and returns the cursor's path. A null path or a
        // missing file gives null. Exceptions are not caught and pass to the caller.
        String resPath = null;
        if (path != null)
        {
            File file = new File(path);
            if (file.exists())
            {
                try
                {
                    // inserted images are limited to 1280x4096
                    Rect originalRect = ImageUtil.getImageBounds(path);
                    // For example, 3000x2000 gives rw 2.34 over rh 0.49, so the image is inserted
                    // at 1280 by 853 (1280*2000/3000, truncated).
                    if (originalRect.width() > 1280
                            || originalRect.height() > 4096)
                    {
                        originalRect = scaleRectToLimit(
                                1280, 4096,
                                originalRect);
                    }
                    resPath = core.getCursor().insertImageWithSize(path,
                                                           originalRect.width(), originalRect.height());
                    NoteFileUtil.resizeInBackground(resPath);
                }
                finally
                {
                    // The finally block runs even when reading bounds or inserting throws, so the
                    // source file is removed whenever FileUtil.shouldDelete allows it.
                    if (FileUtil.shouldDelete(file, context))
                    {
                        file.delete();
                    }
                }
            }

        }

        return resPath;
    }

}
