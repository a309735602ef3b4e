/*
 * Runs on its own thread after an image is inserted. It shrinks a stored image wider than 1280
 * pixels in place, then flags it through NoteServiceFacade.setFlag with its decoded file name.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Rect;

import java.io.File;
import java.io.IOException;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.util.ImageUtil;
import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.core.util.NoteFiles;

final class ResizeImageTask implements Runnable
{
    final String path;

    ResizeImageTask(final String path)
    {
        this.path = path;
    }

    @Override
    public void run()
    {
        Rect originalRect = ImageUtil.getImageBounds(path);
        // Only the width triggers a resize; once it does, scaleRectToLimit also caps the height at
        // 4096. For example, a 2560x1440 image becomes 1280x720.
        if (originalRect.width() > 1280)
        {
            try
            {
                // The temp file takes its suffix from FileUtils.getFileExtension of the image
                // path.
                String temp = File.createTempFile("temp",
                                                  FileUtils.getFileExtension(this.path))
                        .getAbsolutePath();
                originalRect = NoteFileUtil.scaleRectToLimit(
                        1280, 4096,
                        originalRect);
                File file = ImageUtil.compressImage(path, temp, originalRect,
                                                    false, true, false, false);
                if (file != null)
                {
                    File f = new File(this.path);
                    // Replaces the original in place: copy the compressed file beside it, move the
                    // copy over the original path, then remove the temp.
                    File staged = new File(this.path + ".resizing");
                    FileUtils.copyFile(file, staged);
                    // If renaming over the existing file fails, the original is deleted and the
                    // rename is tried once more.
                    if (!staged.renameTo(f))
                    {
                        FileUtils.deleteFile(f);
                        staged.renameTo(f);
                    }
                    FileUtils.deleteFile(file);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        // Reached after a skipped resize, a finished one or a caught IOException, so each of these
        // ends with the flag set.
        final String fileName = FileUtils.getFileName(this.path);
        NoteServiceFacade.setFlag(NoteFiles.decodePath(fileName), path, true);
    }

}
