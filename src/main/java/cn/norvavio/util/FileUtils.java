/*
 * Computes a content hash of a file by streaming it through an MD5 digest in 4096-byte chunks, so
 * large files are never held whole in memory.
 */
package cn.norvavio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    /**
     * Lowercase hex MD5 of the file content, so files with the same bytes get the same hash.
     */
    public static String hash(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this path is not expected; wrapping it
            // keeps IOException as the only checked failure.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
        } finally {
            // Closing in finally releases the file even when a read throws.
            in.close();
        }
        return CodecUtils.toHex(digest.digest());
    }
}
