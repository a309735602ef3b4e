/*
 * Lets the note core convert attachment paths: a relative path is resolved by reading a string
 * from the note service facade, and a full path is turned back into a relative one by NoteFiles
 * encoding.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.core.PathResolver;
import cn.norvavio.note.core.util.NoteFiles;

class NotePathResolver implements PathResolver {
    final NoteEditView view;

    NotePathResolver(NoteEditView view) {
        this.view = view;
    }

    @Override
    public String resolvePath(String relativePath) {
        return NoteServiceFacade.readString(relativePath);
    }

    @Override
    public String toRelativePath(String fullPath) {
        return NoteFiles.encodePath(fullPath);
    }
}
