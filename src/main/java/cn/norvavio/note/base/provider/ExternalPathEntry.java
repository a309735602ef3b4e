/*
 * Adapts a single File to Map.Entry under the fixed key "ext-path": getKey and getValue delegate
 * to getPathKey and getFile, and setValue casts its argument to File, so any other type throws
 * ClassCastException, and returns the newly stored file.
 */
package cn.norvavio.note.base.provider;

import java.io.File;
import java.util.Map;

/**
 * Map entry keyed by {@code "ext-path"} that holds a file.
 */
class ExternalPathEntry implements Map.Entry {
    final PathProvider owner;
    private File file;

    ExternalPathEntry(PathProvider owner) {
        this.owner = owner;
    }

    public File setFile(File file) {
        this.file = file;
        return this.file;
    }

    public String getPathKey() {
        return "ext-path";
    }

    public File getFile() {
        return file;
    }

    @Override
    public Object getKey() {
        return getPathKey();
    }

    @Override
    public Object getValue() {
        return getFile();
    }

    @Override
    public Object setValue(Object object) {
        return setFile((File) object);
    }
}
