package cn.norvavio.note.base.provider;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Maps files under the external storage root ("ext-path") to content URIs of one authority and
 * back.
 */
class PathProvider implements FileUriMapper {
    private final String authority;
    private final ExternalPathEntry root = new ExternalPathEntry(this);

    PathProvider(String authority) {
        this.authority = authority;
        root.setFile(Environment.getExternalStorageDirectory());
    }

    @Override
    public Uri toUri(File file) {
        try {
            String path = file.getCanonicalPath();
            String rootPath = root.getFile().getCanonicalPath();
            if (!path.startsWith(rootPath)) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            // Drops the root and its separator: root "/storage/emulated/0" and file
            // "/storage/emulated/0/Notes/a.m4a" give "Notes/a.m4a"; '/' stays unencoded to keep
            // subfolders.
            String relative = path.substring(rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1);
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath(Uri.encode(root.getPathKey()) + '/' + Uri.encode(relative, "/")).build();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
    }

    @Override
    public File toFile(Uri uri) {
        String path = uri.getEncodedPath();
        // The first segment after the leading slash is the root key; the rest is the relative
        // path.
        int splitIndex = path.indexOf('/', 1);
        String tag = Uri.decode(path.substring(1, splitIndex));
        if (!root.getPathKey().equals(tag)) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(root.getFile(), Uri.decode(path.substring(splitIndex + 1)));
        try {
            file = file.getCanonicalFile();
            String rootPath = root.getFile().getCanonicalPath();
            String filePath = file.getPath();
            // Comparing canonical paths catches "../" segments that would climb out of the root.
            if (!filePath.equals(rootPath)
                    && !filePath.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
                throw new SecurityException("Resolved path is outside configured root for " + uri);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        return file;
    }
}
