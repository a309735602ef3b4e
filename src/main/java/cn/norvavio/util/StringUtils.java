package cn.norvavio.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    /**
     * Only null and "" count as empty; blanks do not.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Reads the whole file as UTF-8 text; read errors are passed on, not hidden as an empty text.
     */
    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // This presizes the buffer from file.length(), which is 0 when the length is unknown.
            // The buffer still grows as the reads need.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, file.length()));
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Malformed UTF-8 becomes replacement characters rather than an exception.
            return new String(out.toByteArray(), "utf-8");
        } finally {
            in.close();
        }
    }
}
