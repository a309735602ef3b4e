/*
 * Two string-to-string path mappings. `NoteCore` only stores this resolver and returns it.
 */
package cn.norvavio.note.core;

public interface PathResolver {
    String resolvePath(String defaultPath);
    String toRelativePath(String filePath);
}
