/*
 * Appends one entry plus CRLF in UTF-8 to an existing file, opening and closing the file on each
 * call.
 */
package cn.norvavio.util.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class LogWriter {

    /**
     * Synchronized per instance so concurrent entries do not interleave; a missing file is skipped
     * and errors while opening or writing are swallowed.
     */
    synchronized void write(final File file, final String value) {
        if (file.exists()) {
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "utf-8"));
                writer.write(value);
                writer.write("\r\n");
            } catch (Exception e) {
            } finally {
                if (writer != null)
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
            }
        }
    }

}
