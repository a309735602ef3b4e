/*
 * Packs a folder tree into a zip and unpacks a zip into a folder, both streaming through one 8 KB
 * copy loop. zipFiles walks the tree recursively through addEntries and names each entry by its
 * path relative to the root, with "/" separators. unzipFile refuses any entry whose resolved path
 * lies outside the destination before writing it.
 */
package cn.norvavio.note.base.sendlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs the files of a folder into a zip, and unpacks a zip into a folder.
 */
public class ZipUtils {

    /** Zips every file under srcDir (paths relative to it) into zipPath. */
    public static void zipFiles(String srcDir, String zipPath) throws IOException {
        File root = new File(srcDir);
        if (!root.isDirectory()) {
            throw new IOException("not a folder: " + srcDir);
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            // An empty prefix keeps entry names relative to srcDir, so the root folder's own name
            // never appears in the zip.
            addEntries(out, root, "");
        } finally {
            // Closing in finally releases the file even when an entry fails; close also writes the
            // zip's central directory.
            out.close();
        }
    }

    private static void addEntries(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        // listFiles gives null for an unreadable folder or an I/O error, and such a folder adds no
        // entries.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The prefix carries the parent path, so "logs/" plus "a.txt" gives the entry
            // "logs/a.txt"; an empty folder adds no entry of its own.
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                addEntries(out, child, name + "/");
            } else {
                out.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(child);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        }
    }

    /** Unpacks zipPath into destDir. */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named "../x" resolves
                // outside dest and is refused. Appending the separator stops "/data/out2" from
                // passing as a child of "/data/out".
                String destPath = dest.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                    throw new IOException("entry outside destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parents are created here because a file entry may come before, or without,
                    // its folder entry.
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // Reads from the ZipInputStream end at the end of the current entry, so
                        // only that entry's bytes are written.
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read gives -1 only at end of stream and may fill less than the buffer, so only count
        // bytes are written.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
