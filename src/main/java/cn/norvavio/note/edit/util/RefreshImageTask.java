/*
 * Background job that marks a stored image through NoteServiceFacade.setFlag, passing the decoded
 * file name, the full path and true. It matches the final step of ResizeImageTask, without the
 * resize.
 */
package cn.norvavio.note.edit.util;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.core.util.NoteFiles;

final class RefreshImageTask implements Runnable
{
    final String resPath;

    RefreshImageTask(final String resPath)
    {
        this.resPath = resPath;
    }

    @Override
    public void run()
    {
        final String fileName = FileUtils.getFileName(this.resPath);
        NoteServiceFacade.setFlag(NoteFiles.decodePath(fileName), this.resPath,
                                  true);
    }
}
