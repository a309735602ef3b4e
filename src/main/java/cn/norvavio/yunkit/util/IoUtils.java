/*
 * File helpers that swallow failures: sha1OfFile hashes a file's bytes into hex SHA-1 or returns
 * null, readFile decodes a file as UTF-8 or returns "", and closeQuietly closes while ignoring
 * IOException.
 */
package cn.norvavio.yunkit.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IoUtils {

    /**
     * Streams the file in 4096-byte pieces, so memory use does not grow with file size; a missing
     * or unreadable file yields null.
     */
    public static String sha1OfFile(File file) {
        String ret = null;

        FileInputStream fis = null;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");

            fis = new FileInputStream(file);

            byte[] buf = new byte[4096];
            int read = -1;

            while ((read = fis.read(buf)) != -1) {
                md.update(buf, 0, read);
            }

            ret = DigestUtils.toHexString(md.digest());

        } catch (IOException e) {
            ret = null;
        } catch (NoSuchAlgorithmException e) {
            ret = null;
        } finally {
            closeQuietly(fis);
        }

        return ret;
    }

    /**
     * A null path, a missing file or a read error all give "", the same as an empty file.
     */
    public static String readFile(String pathname) {
        if (pathname == null) {
            return "";
        }
        String content;
        FileInputStream fis = null;
        InputStreamReader isr = null;

        try {
            fis = new FileInputStream(pathname);
            StringBuilder b = new StringBuilder();
            isr = new InputStreamReader(fis, "utf-8");
            final char[] pool = new char[1024 * 4];
            int count;
            // Stops when read returns -1 at end of stream.
            while ((count = isr.read(pool, 0, pool.length)) > 0) {
                b.append(pool, 0, count);
            }
            content = b.toString();
        } catch (FileNotFoundException e) {
            content = "";
        } catch (IOException e) {
            content = "";
        } finally {
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(isr);
        }
        return content;
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // ignore.
        }
    }

}
